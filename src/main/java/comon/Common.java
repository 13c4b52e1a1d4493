/*
 * Holds app-wide mutable state and tuning constants as static fields that screens and listeners
 * share. Listeners write the selection, such as OutputChannel, and then read per-channel values
 * from Data.receive_ouput at that index; DelayClickListener assigns it only indices below
 * ScalpInfo.OUT_CH_MAX_USE. Arrays sized from ScalpInfo fields are allocated once at class load,
 * so a later change to those non-final counts does not resize them.
 */
package comon;

public class Common {

    public static  String CurrentName="";
    public static  int link_ff=0xFF;
    public static int MAX_UI_GROUP = 6;
    public static int name_count = 0;

    /**
     * MainVolumeChangeListener sets main_vol_click to true and resets main_vol_count to 0 on each
     * volume change.
     */
    public static boolean  main_vol_click = false;
    public static int main_vol_count = 0;
    public static int main_vol_temp = 1;

    /**
     * One slot per output channel, sized at class load from ScalpInfo.OUT_CH_MAX_USE.
     */
    public static int[] remeberDelay = new int[ScalpInfo.OUT_CH_MAX_USE];
    public static final int MAX_MIXER_VAL = 100;
    public static int saveLocalAllID = 0;



    public static final String App_versions = "V1.0.0";
    public static final String Copyright ="Copyright© 2025 DSP.ALL Rights Reserved";



    public static int IutputChannel = 0;     //当前的输入通道
    /**
     * Index into per-channel data such as Data.receive_ouput; the channel click listeners set it
     * from view tags.
     */
    public static int OutputChannel = 0;    //当前的输出通道
    public static int currentInputVolume = 0;
    public static int currentInputSource = 0x05;

    public static final int MAX_OUT_VOL = 600;
    public static final int MAX_OUT_EQ_BW = 241;
    public static final int EQ_BW_MAX = 291;


    /**
     * One row per output channel, each with one entry per EQ band.
     */
    public static int[][] GainBuf = new int[ScalpInfo.OUT_CH_MAX_USE][ScalpInfo.MAX_OUT_EQ];
    public static boolean bool_OutChLink = false;   //输出通道链接模式
    public static int ChannelLinkCnt = 0;  //输出通道链接对数
    public static int[][] ChannelLinkBuf = new int[16][12];

    public static String outputName[]= new String[ScalpInfo.OUT_CH_MAX_USE];   //输出名
    public static String mixerName[]= new String[ScalpInfo.OUT_MIXER_USE];   //混音通道名
    public static String inputSourceValTitle[]=new String[6];
    public static String effectTitle[]=new String[7];

    public static int EQ_Num=0;    //EQ组数


    /**
     * DelayClickListener maps each entry through ManageUtil.GetDelayId to find which channel a
     * delay view belongs to.
     */
    public static int[] ChannelType = new int[ScalpInfo.OUT_CH_MAX_USE];
    public static boolean Encrypt = false;

    public static String MusicAllID = "MusicM800PROID";

    /**
     * EQ_LEVEL_ZERO sits midway between EQ_LEVEL_MIN and EQ_LEVEL_MAX, and EQ_Gain_MAX equals
     * their span: 800 - 400 = 400, and 400 + 200 = 600.
     */
    public final static int EQ_LEVEL_MIN = 400;
    public final static int EQ_LEVEL_MAX = 800;
    public static final int EQ_Gain_MAX = 400;
    public final static int EQ_LEVEL_ZERO = 600;
    /**
     * ALL_Q_Seekbar equals ALL_Q_MAX_USE minus ALL_Q_Min_USE: 255 - 4 = 251.
     */
    public static final int ALL_Q_Min_USE = 4;
    public static final int ALL_Q_MAX_USE = 255;
    public static final int ALL_Q_Seekbar = 251;
    public static int DelayMAX = 960;
    public static int MAX_OutPut_VOL = 600;
    public static int Max_MAIN_VOL = 132;

    public static boolean LTR = false;

    public static String  folder_name_temp="";
    public static String  file_name_temp="";

    public static int CurrentListID = 1;
    public static int inputsource_temp = 1;
    public static boolean reset_click = false;

    public static int CurrentID = 0;
    public static int reset_count = 0;

    public static String allID = "0";

    public static int OutputLinkGroup = 16;
    public static int ChannelNumList[] = new int[30];
    public static int ChannelNum[] = new int[16];
    /**
     * typeArray and typeChildArray both have 12 entries; ChannelArray and ChannelNum have 16,
     * matching OutputLinkGroup and the first dimension of ChannelLinkBuf.
     */
    public static int typeArray[] = {4, 5, 6, 10, 11, 12, 15, 18, 21, 24, 4, 10};
    public static int ChannelArray[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int typeChildArray[][] = {{1, 2}, {2, 3}, {1, 2, 3, 4, 5}, {7, 8}, {8, 9}, {7, 8, 9, 10, 11}, {13, 14}, {16, 17}, {19, 20}, {22, 23}, {5}, {11}};

    public static int SubPolarMax = 360;

    public static int UserGroup = 0;
    public static int EndFlag = 0xEE;
    public static int folderNameLength = 128;
    public static int enterMode = 0;
    public static int currentPlayScollY = 0;


    public static int EncryptId = 0;
    public static boolean GroupEncrypt[] = new boolean[7];
    public static String GroupName = "";

    public static int [] Encrypt_Pwd = new int[4];

    public static int LongClickMax = 100;

    public static String About_Bt_version="";
    public static int Gain= 33;//输出增益
    public static int High_Freq=0x01;//高频率
    public static int Low_Freq=0x02;//低频率
    public static int EQ_Type=0;
    public static boolean need_synchronous = false;
    public static int need_synchronous_type = 0;
    public static boolean synchronousSign = false;

    public static boolean main_mute_click = false;
    public static int main_mute_count = 0;
    public static int mute_vol_temp= 1;


    public static String MCUString="DSP-AM800PRO-V";

    public static String DSP_NAME = "DSP";
    public static String DSP_NAME2 = "800";

    public static String DSP_BLEAPP = "";
    public static String DeviceVerString="";


}
