package bt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Link state shared by the send loop (ValriTix), the receiver (ReceiveData) and the screens, and
 * the two queues of frames to write: sendList (reads and writes) and sendListbufferList (player
 * list reads sent when the link is idle).
 */
public class SendDataCommon {
    public static boolean connect = false;
    public static int RcvFlg = 1;
    public static int SendFlg = 0;
    public static boolean again_send = false;
    public static boolean DeviceCorrect = false;

    public static boolean Baotou_Pass = false;
    public static int BaotouCnt = 0;
    public static int DataCnt = 0;

    public static List<byte[]> sendList = Collections.synchronizedList(new ArrayList<>());
    public static List<byte[]> sendListbufferList = Collections.synchronizedList(new ArrayList<>());
}
