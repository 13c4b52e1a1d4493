/*
 * Holds channel counts, data lengths, and command and acknowledgement codes used for framed data
 * exchange, plus a shared receive buffer. OUT_CH_MAX_USE, OUT_CH_USE and OUT_MIXER_USE are
 * mutable, and Common sizes its per-channel arrays from them at class load, so later changes do
 * not resize those arrays.
 */
package comon;

public class ScalpInfo {

    public static boolean load_complete = false;

    public static int OUT_LEN = 296;//数据长度

    /**
     * Final, so it also fixes the second dimension of Common.GainBuf at 31 bands per channel.
     */
    public static final int MAX_OUT_EQ = 31;   //Q最大31组
	/**
	 * DelayClickListener scans channels 0 to OUT_CH_MAX_USE - 1, which is 0 to 9 with the default
	 * of 10.
	 */
	public static int OUT_CH_MAX_USE = 10; //最大输出通道数
    public static int OUT_CH_USE = 10; //输出通道数

    public static int OUT_MIXER_USE = 16;   //最大混音通道数

    public static int FrameEnd = 0xAA;
    public static int FF = 0xFF;

    public final static int U0DataLen = 800;

    public static final int WRITE = 0xB3;
    public static final int READ = 0xB4;

    public static final int OUTPUT = 3;
    public static final int SYSTEM = 4;
    public static final int PLAYER = 5;
    public final static int Light_Data= 3;

    public static final int current_list = 0x83;
    public static final int operation_command=0x84;

    public static final int ERROR_ACK = 0x65; //表示上一条上发命令 数据解析错误
    public static final int DATA_ACK = 0x66; //表示上一条上发命令 接收成功
    public static final int RIGHT_ACK = 0x64;



    public final static int output_gain = 0x1F;//输出增益
    public final static int output_freq = 0x20;//输出频率
    public final static int output_mixer = 0x21;//输出混音
    public final static int output_mixer_in = 0x22;//输出混音输入通道

    public final static int output_mixer_tt = 0x23;//输出混音

    public final static int current_music_info = 0x85; //当前音乐信息

    public final static int SYSTEM_DATA = 0x90;
    public final static int SYSTEM_DATA_TYPE_1 = 0x91;//系统控制1，指令，整组下发
    public final static int SYSTEM_INPUT_VOL = 0x92;//系统输入音量
    public final static int SYSTEM_NOISE = 0x96;

    public final static int SYSTEM_DATA_Mixer = 0x97;//音量，混音，整组下发

    public final static int SYSTEM_EffectLink = 0x9B;
    public final static int SYSTEM_Group = 0x86;


    public final static int SOFT_VERSION = 0x88;
    public final static int BT_SOFT_VERSION = 0x30;


    public final static int operation_CMD = 0xA0;
    public final static int operation_CMD_A1 = 0xA1;
    public final static int operation_CMD_A2 = 0xA2;
    public final static int operation_CMD_A3 = 0xA3;


    /**
     * Sized U0DataLen + 16 = 816 ints, allocated once and shared statically.
     */
    public static int[] ChannelBuf = new int[U0DataLen+16];
}
