/*
 * Defines thirteen distinct int codes numbered 1 to 13: six for the H and L filter settings, three
 * for output settings and four for EQ settings.
 */
package comon;

public class LinkFlag {


     public final static int HFilter_Type=1;
     public final static int HOct_Type=2;
     public final static int HFreq_Type=3;
     public final static int LFilter_Type=4;
     public final static int LOct_Type=5;
     public final static int LFreq_Type=6;
     public final static int OutVal_Type=7;
     public final static int OutMute_Type=8;
     public final static int OutPolar_Type=9;

     public final static int EQ_BW_Type=10;
     public final static int EQ_Freq_Type=11;
     public final static int EQ_Level_Type=12;
     public final static int EQ_ALL_Type=13;
}
