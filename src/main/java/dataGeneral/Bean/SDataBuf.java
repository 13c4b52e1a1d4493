package dataGeneral.Bean;

/**
 * Header fields of the last frame received, and FrameStar, the fourth preamble byte after
 * A2 A2 A2 that both sides send.
 */
public class SDataBuf {
    public static final int FrameStar = 0xA5;

    public static int FrameType;
    public static int DeviceID;
    public static int UserID;
    public static int DataType;
    public static int ChannelID;
    public static int DataID;
    public static int PCFadeInFadeOutFlg;
    public static int PcCustom;
    public static int DataLen;
    public static int CheckSum;
    public static int FrameEnd;
}
