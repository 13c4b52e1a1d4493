/*
 * Plain mutable record of system settings with no behaviour, all held as ints: input source,
 * volumes, effects, dynamic EQ, per-output speaker types and per-group values.
 */
package DataStructure;

import comon.Common;

public class System_Data {
    public int input_source;
    public int Autosource;
    public int Waitmode;
    public int Shutdowndelay;
    public int noisegate_t;
    public int Noise;
    public int DynamicEQdb;
    public int DynamicEQHz;
    public int DynamicEQQ;
    public int DynamicEQHolder;
    public int Pawss;
    public int attenuation;
    public int Plawbackmoder;
    public int SourceDefine;
    public int SEffect;
    public int CEffect;
    public int SYS_CH_modle;
    public int BootSource;
    /**
     * The extra row makes index MAX_UI_GROUP itself valid.
     */
    public int[][] UserGroup = new int[Common.MAX_UI_GROUP + 1][16];
    public int UsbAudioVol;
    public int DigitVol;
    public int PlayerVol;
    public int BluetoothVol;
    public int HighLevelVol;
    public int LowlevelVol;
    public int MainvolMuteFlg;
    public int main_vol;
    public int Reverse;
    public int Player_Effect;
    public int Coaxial_Effect;
    public int Optical_Effect;
    public int OTG_Effect;
    public int High_Effect;
    public int Aux_Effect;
    public int BLE_Effect;
    public int language;

    /**
     * Outputs 1 to 12 start with preset speaker type codes. Outputs 6, 11 and 12 start at 0.
     */
    public int out1_spk_type = 6, out2_spk_type =12, out3_spk_type = 15, out4_spk_type = 18;
    public int out5_spk_type = 21, out6_spk_type = 0,  out7_spk_type = 27, out8_spk_type = 28;
    public int out9_spk_type = 22, out10_spk_type = 23, out11_spk_type = 0, out12_spk_type = 0;



    /**
     * Sized like UserGroup's first dimension, so index MAX_UI_GROUP is valid here as well. For
     * example, a MAX_UI_GROUP of 4 gives 5 slots, indexed 0 to 4.
     */
    public int   GroupPawss[]= new int[Common.MAX_UI_GROUP + 1];

    public int SourBit = 0x2f;

    public int none1;
    public int none2;
    public int none3;
    public int none4;
    public int none5;
    public int none10;
    public int none11;
    public int none15;
}
