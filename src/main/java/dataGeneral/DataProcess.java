package dataGeneral;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import DataStructure.Data;
import DataStructure.Output_Data;
import DataStructure.System_Data;
import Valritix.ValriTix;
import bt.SendDataCommon;
import comon.Common;
import comon.ScalpInfo;
import dataGeneral.Bean.SDataBuf;
import util.fileUtils;

/**
 * Builds the frames the app sends to the DSP box and queues them for ValriTix's send loop:
 * A2 A2 A2 FrameStar | type dev user dataType channel dataId fade custom lenL lenH | data | xor | AA,
 * the XOR covering the ten header bytes and the data (the mirror of ReceiveData.ReceiveDataProcess).
 */
public class DataProcess {

    /** Preset and factory-reset commands of the box (README lists them). */
    public static final int SYSTEM_Preset = 0x87;   // write, UserID = group, data {op}
    public static final int PRESET_STORE = 1;
    public static final int PRESET_RECALL = 2;
    public static final int PRESET_DELETE = 3;
    public static final int SYSTEM_Factory = 0x8F;  // write, data {FACTORY_KEY}
    public static final int FACTORY_KEY = 0x5A;

    /** How long SendPackets waits for an answer, and how often it sends a frame the box asks for again. */
    public static final int WAIT_MS = 1000;
    public static final int TRIES = 3;

    private static final int[] SYSTEM_BLOCKS = {ScalpInfo.SYSTEM_DATA, ScalpInfo.SYSTEM_DATA_TYPE_1, ScalpInfo.SYSTEM_INPUT_VOL,
            ScalpInfo.SYSTEM_NOISE, ScalpInfo.SYSTEM_DATA_Mixer, ScalpInfo.SYSTEM_EffectLink};

    private static Context mContext;
    private static long listAsked;

    public static void setContent(Context context) {
        mContext = context;
    }

    /** One whole frame; data may be null when len is 0. */
    public static byte[] Frame(int type, int user, int dataType, int channel, int[] data, int len) {
        byte[] f = new byte[len + 16];
        f[0] = f[1] = f[2] = (byte) 0xA2;
        f[3] = (byte) SDataBuf.FrameStar;
        int[] head = {type, 0, user, dataType, channel, 0, 0, 0, len & 0xFF, len >> 8};
        int xor = 0;
        for (int i = 0; i < 10 + len; i++) {
            int b = (i < 10 ? head[i] : data[i - 10]) & 0xFF;
            f[4 + i] = (byte) b;
            xor ^= b;
        }
        f[14 + len] = (byte) xor;
        f[15 + len] = (byte) ScalpInfo.FrameEnd;
        return f;
    }

    private static byte[] Read(int dataType, int channel, int user) {
        return Frame(ScalpInfo.READ, user, dataType, channel, null, 0);
    }

    /** Queues the read of every block the app shows, the version first. */
    public static void LoadData() {
        SendDataCommon.sendList.add(Read(ScalpInfo.SYSTEM, ScalpInfo.SOFT_VERSION, 0));
        for (int id : SYSTEM_BLOCKS) {
            SendDataCommon.sendList.add(Read(ScalpInfo.SYSTEM, id, 0));
        }
        for (int g = 1; g <= Common.MAX_UI_GROUP; g++) {
            SendDataCommon.sendList.add(Read(ScalpInfo.SYSTEM, ScalpInfo.SYSTEM_Group, g));
        }
        for (int ch = 0; ch < ScalpInfo.OUT_CH_MAX_USE; ch++) {
            SendDataCommon.sendList.add(Read(ScalpInfo.OUTPUT, ch, 0));
        }
        SendDataCommon.sendList.add(Read(ScalpInfo.PLAYER, ScalpInfo.BT_SOFT_VERSION, 0));
    }

    /**
     * Writes the head of sendList (the send loop removes it) and waits until ReceiveData marks the
     * answer; sends it again when the box asks, and gives up after WAIT_MS.
     */
    public static void SendPackets() {
        byte[] frame;
        synchronized (SendDataCommon.sendList) {
            if (SendDataCommon.sendList.isEmpty()) {
                return;
            }
            frame = SendDataCommon.sendList.get(0);
        }
        for (int tries = 0; tries < TRIES; tries++) {
            SendDataCommon.again_send = false;
            SendDataCommon.RcvFlg = 0;
            ValriTix.BLE_LESend(frame);
            long end = System.currentTimeMillis() + WAIT_MS;
            while (SendDataCommon.RcvFlg == 0 && !SendDataCommon.again_send && SendDataCommon.connect
                    && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!SendDataCommon.again_send) {
                return;
            }
        }
    }

    public static boolean isDataQueueNull() {
        return SendDataCommon.sendList.isEmpty();
    }

    public static boolean isBleListNull() {
        return SendDataCommon.sendListbufferList.isEmpty();
    }

    /** The bytes of a system block, in the layout ReceiveData reads. */
    public static int[] SysBlock(System_Data s, int id, int group) {
        switch (id) {
            case ScalpInfo.SYSTEM_DATA:
                return new int[]{s.input_source, s.SourceDefine, s.main_vol, s.main_vol >> 8, s.noisegate_t, s.MainvolMuteFlg,
                        s.SYS_CH_modle, s.none1, s.High_Effect, s.Aux_Effect, s.BLE_Effect, s.Optical_Effect, s.Coaxial_Effect,
                        s.Player_Effect, s.OTG_Effect, s.none15};
            case ScalpInfo.SYSTEM_DATA_TYPE_1:
                return new int[]{s.out1_spk_type, s.out2_spk_type, s.out3_spk_type, s.out4_spk_type, s.out5_spk_type,
                        s.out6_spk_type, s.out7_spk_type, s.out8_spk_type, s.out9_spk_type, s.out10_spk_type, s.out11_spk_type,
                        s.out12_spk_type, s.none2, s.none3, s.none4, s.none5, s.DynamicEQHolder, s.DynamicEQHolder >> 8,
                        s.DynamicEQQ, s.DynamicEQQ >> 8, s.DynamicEQHz, s.DynamicEQHz >> 8, s.DynamicEQdb, s.DynamicEQdb >> 8};
            case ScalpInfo.SYSTEM_INPUT_VOL:
                return new int[]{s.HighLevelVol, s.LowlevelVol, s.BluetoothVol, s.DigitVol, s.PlayerVol, s.UsbAudioVol, s.none10, s.none11};
            case ScalpInfo.SYSTEM_NOISE:
                return new int[]{s.Plawbackmoder, s.Shutdowndelay, s.Waitmode, s.Noise, s.language, s.Reverse, s.CEffect, s.SEffect};
            case ScalpInfo.SYSTEM_DATA_Mixer:
                return new int[]{s.Autosource, s.attenuation, s.BootSource, s.SourBit, s.Pawss, s.Pawss >> 8, s.Pawss >> 16, s.Pawss >> 24};
            case ScalpInfo.SYSTEM_EffectLink:
                return new int[]{s.High_Effect, s.Aux_Effect, s.BLE_Effect, s.Optical_Effect, s.Coaxial_Effect, s.Player_Effect,
                        s.OTG_Effect, s.none15};
            default: // SYSTEM_Group: 16 name bytes, then the password low byte first
                int[] b = new int[20];
                for (int i = 0; i < 16; i++) {
                    b[i] = s.UserGroup[group][i];
                }
                for (int i = 0; i < 4; i++) {
                    b[16 + i] = s.GroupPawss[group] >> (8 * i);
                }
                return b;
        }
    }

    /**
     * Queues (send true) a write of each system block, preset and output whose Data.receive_*
     * differs from Data.send_*, then copies receive to send.
     */
    public static synchronized void CompareData(boolean send) {
        // Compares and then copies one snapshot, so an edit made meanwhile is still found next time.
        System_Data sys = new System_Data();
        Copy(Data.receive_sys, sys);
        Output_Data[] out = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
        for (int ch = 0; ch < ScalpInfo.OUT_CH_MAX_USE; ch++) {
            out[ch] = new Output_Data();
            Copy(Data.receive_ouput[ch], out[ch]);
        }
        if (send) {
            for (int id : SYSTEM_BLOCKS) {
                CompareBlock(sys, id, 0);
            }
            for (int g = 0; g <= Common.MAX_UI_GROUP; g++) {
                CompareBlock(sys, ScalpInfo.SYSTEM_Group, g);
            }
            for (int ch = 0; ch < ScalpInfo.OUT_CH_MAX_USE; ch++) {
                if (!Same(out[ch], Data.send_ouput[ch])) {
                    ManageUtil.FillSend(3, ch);
                    SendDataCommon.sendList.add(Frame(ScalpInfo.WRITE, 0, ScalpInfo.OUTPUT, ch, ScalpInfo.ChannelBuf, ScalpInfo.OUT_LEN));
                }
            }
        }
        Copy(sys, Data.send_sys);
        for (int ch = 0; ch < ScalpInfo.OUT_CH_MAX_USE; ch++) {
            Copy(out[ch], Data.send_ouput[ch]);
        }
    }

    private static void CompareBlock(System_Data sys, int id, int group) {
        int[] b = SysBlock(sys, id, group);
        if (!Arrays.equals(b, SysBlock(Data.send_sys, id, group))) {
            SendDataCommon.sendList.add(Frame(ScalpInfo.WRITE, group, ScalpInfo.SYSTEM, id, b, b.length));
        }
    }

    /** Field by field: public instance fields, arrays and nested objects compared deeply. */
    private static boolean Same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Object[]) {
            Object[] x = (Object[]) a, y = (Object[]) b;
            if (x.length != y.length) {
                return false;
            }
            for (int i = 0; i < x.length; i++) {
                if (!Same(x[i], y[i])) {
                    return false;
                }
            }
            return true;
        }
        if (a.getClass().isArray() || a instanceof Number || a instanceof String || a instanceof Boolean) {
            return Arrays.deepEquals(new Object[]{a}, new Object[]{b});
        }
        try {
            for (Field f : a.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Same(f.get(a), f.get(b))) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return true;
    }

    /** Deep copy of the public instance fields of from into to (arrays copied, not shared). */
    private static void Copy(Object from, Object to) {
        try {
            for (Field f : from.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Object v = f.get(from);
                if (v == null || f.getType().isPrimitive() || v instanceof String) {
                    f.set(to, v);
                } else if (v.getClass().isArray()) {
                    f.set(to, CopyArray(v, f.get(to)));
                } else {
                    Copy(v, f.get(to));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object CopyArray(Object v, Object into) throws ReflectiveOperationException {
        int n = Array.getLength(v);
        Class<?> c = v.getClass().getComponentType();
        if (into == null || Array.getLength(into) != n) {
            into = Array.newInstance(c, n);
        }
        for (int i = 0; i < n; i++) {
            Object e = Array.get(v, i);
            if (e == null || c.isPrimitive() || e instanceof String) {
                Array.set(into, i, e);
            } else if (c.isArray()) {
                Array.set(into, i, CopyArray(e, Array.get(into, i)));
            } else {
                if (Array.get(into, i) == null) {
                    Array.set(into, i, c.getConstructor().newInstance());
                }
                Copy(e, Array.get(into, i));
            }
        }
        return into;
    }

    /** The idle status read (system 0x03), written at once. */
    public static void sendLedPackage() {
        ValriTix.BLE_LESend(Read(ScalpInfo.SYSTEM, ScalpInfo.Light_Data, 0));
    }

    /** Writes the head of sendListbufferList (the send loop removes it). */
    public static void sendBleListPackage() {
        byte[] frame;
        synchronized (SendDataCommon.sendListbufferList) {
            if (SendDataCommon.sendListbufferList.isEmpty()) {
                return;
            }
            frame = SendDataCommon.sendListbufferList.get(0);
        }
        ValriTix.BLE_LESend(frame);
    }

    public static void ReadCurrentMusic() {
        SendDataCommon.sendList.add(Read(ScalpInfo.PLAYER, ScalpInfo.current_music_info, 0));
    }

    /**
     * Starts (or picks up a stalled) list download while the player is online on the player
     * source and the saved song count differs from the box's. A reset starts again from item 1.
     */
    public static void ReadList() {
        if (Data.receive_player.device_online != 1 || Data.receive_sys.input_source != Common.currentInputSource
                || Common.saveLocalAllID == Data.receive_player.all_ID) {
            return;
        }
        if (Common.reset_click || Common.CurrentListID > Data.receive_player.all_ID) {
            Common.CurrentListID = 1;
        }
        if (SendDataCommon.sendListbufferList.isEmpty() && System.currentTimeMillis() - listAsked > WAIT_MS) {
            ReadListInfo(Common.CurrentListID);
        }
    }

    /** Queues the read of list item n (1-based); item 1 empties the list and its cache file first. */
    public static void ReadListInfo(int n) {
        if (n == 1) {
            ReceiveData.list.clear();
            ReceiveData.music = null;
            Common.folder_name_temp = "";
            Common.file_name_temp = "";
            new File(fileUtils.getRootFilePath() + "/" + fileUtils.APP_LOG + "/" + fileUtils.fileName).delete();
        }
        listAsked = System.currentTimeMillis();
        SendDataCommon.sendListbufferList.add(Frame(ScalpInfo.READ, 0, ScalpInfo.PLAYER, ScalpInfo.current_list, new int[]{n, n >> 8}, 2));
    }

    public static void SendOperation(int cmd, int value) {
        SendDataCommon.sendList.add(Frame(ScalpInfo.WRITE, 0, ScalpInfo.PLAYER, ScalpInfo.operation_command,
                new int[]{cmd, value, value >> 8}, 3));
    }

    /** Factory reset, written at once: the caller stops the send loop straight after. */
    public static void Factoty() {
        ValriTix.BLE_LESend(Frame(ScalpInfo.WRITE, 0, ScalpInfo.SYSTEM, SYSTEM_Factory, new int[]{FACTORY_KEY}, 1));
    }

    /** Stores the box's current settings as preset group (name and password go with CompareData); the home page shows it (notify 5). */
    public static void SaveEffect(int group, Context context) {
        CompareData(true);
        SendDataCommon.sendList.add(Frame(ScalpInfo.WRITE, group, ScalpInfo.SYSTEM, SYSTEM_Preset, new int[]{PRESET_STORE}, 1));
        context.sendBroadcast(new Intent("freshen_BroadcastReceiver").putExtra("notify", 5));
    }

    /** Recalls preset group on the box, then reads everything again as a connect does. */
    public static void ReadEffect(int group, Context context) {
        SendDataCommon.sendList.add(Frame(ScalpInfo.WRITE, group, ScalpInfo.SYSTEM, SYSTEM_Preset, new int[]{PRESET_RECALL}, 1));
        LoadData();
    }

    /** Deletes preset group: the box drops it, its name and password are cleared here and the home page shows it. */
    public static void DeleteEffect(int group, Context context) {
        Arrays.fill(Data.receive_sys.UserGroup[group], 0);
        Data.receive_sys.GroupPawss[group] = 0;
        Common.GroupEncrypt[group] = false;
        SendDataCommon.sendList.add(Frame(ScalpInfo.WRITE, group, ScalpInfo.SYSTEM, SYSTEM_Preset, new int[]{PRESET_DELETE}, 1));
        context.sendBroadcast(new Intent("freshen_BroadcastReceiver").putExtra("notify", 5));
    }
}
