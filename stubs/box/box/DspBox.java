// A stand-in for the DSP device: it plays the car-audio DSP box on Robolectric's shadowed BLE (tests and the start run only).
package box;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import Valritix.ValriTix;
import Valritix.ValriTixInfo;
import bt.BleChatService;
import comon.Common;
import comon.ScalpInfo;
import dataGeneral.DataProcess;
import dataGeneral.Bean.SDataBuf;
import mac.Mac_hy;

/**
 * The box keeps its own state (system blocks, ten output records, six presets that hold the
 * factory settings at start, a player with a small folder list), answers every frame the app
 * writes from that state (0x66 data, 0x64 write acknowledged, 0x65 for a frame it cannot take) and
 * records what it received.
 */
public class DspBox {

    public static final String NAME = "DSP-HY";
    public static final String ADDRESS = "00:11:22:33:44:55";

    /** A frame the box took in. */
    public static class Frame {
        public final int type, user, dataType, channel;
        public final int[] data;

        Frame(int[] b, int len) {
            type = b[0];
            user = b[2];
            dataType = b[3];
            channel = b[4];
            data = Arrays.copyOfRange(b, 10, 10 + len);
        }

        public boolean is(int type, int dataType, int channel) {
            return this.type == type && this.dataType == dataType && this.channel == channel;
        }
    }

    static class Preset {
        int[] name = new int[16];
        int password;
        Map<Integer, int[]> sys;
        int[][] out;
    }

    // ---- state ----
    public final Map<Integer, int[]> sys = new HashMap<>();
    public final int[][] out = new int[ScalpInfo.OUT_CH_MAX_USE][];
    final Preset[] presets = new Preset[Common.MAX_UI_GROUP + 1];
    public final String[][] folders = {{"Rock", "Song A", "Song B"}, {"Jazz", "Blue", "Night", "Take"}, {"Pop", "One"}};
    public int songId, songTime, songLength, online, playMode, playState;
    public final int[] btVersion = {1, 2, 3};

    // ---- what it received ----
    private final List<Frame> received = new ArrayList<>();
    private int badFrames;
    private int garble = -1, garbleReply = -1;
    private boolean spoil;

    // ---- link ----
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private int mtu = 23;
    private boolean notifying;
    private final int[] buf = new int[ScalpInfo.U0DataLen + 16];
    private int cnt, preamble;
    private boolean body;

    public DspBox() {
        factoryReset();
    }

    public synchronized void factoryReset() {
        sys.put(ScalpInfo.SYSTEM_DATA, new int[]{5, 0, 66, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        sys.put(ScalpInfo.SYSTEM_DATA_TYPE_1, new int[]{6, 12, 15, 18, 21, 0, 27, 28, 22, 23, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        sys.put(ScalpInfo.SYSTEM_INPUT_VOL, new int[]{20, 20, 20, 20, 20, 20, 0, 0});
        sys.put(ScalpInfo.SYSTEM_NOISE, new int[8]);
        sys.put(ScalpInfo.SYSTEM_DATA_Mixer, new int[]{0, 0, 0, 0x2f, 0, 0, 0, 0});
        sys.put(ScalpInfo.SYSTEM_EffectLink, new int[8]);
        for (int ch = 0; ch < out.length; ch++) {
            out[ch] = Mac_hy.hy_Output1_data.clone();
        }
        String[] names = {"", "Rock", "Jazz", "Club", "Pop", "Vocal", "Live"};
        for (int g = 0; g < presets.length; g++) {
            presets[g] = new Preset();
            for (int i = 0; i < names[g].length(); i++) {
                presets[g].name[i] = names[g].charAt(i);
            }
            // A named preset holds settings: the factory state.
            if (g > 0) {
                presets[g].sys = copy(sys);
                presets[g].out = copy(out);
            }
        }
        presets[6].password = 123456;
        songId = 1;
        songTime = 0;
        songLength = 200;
        online = 1;
        playMode = 1;
        playState = 1;
    }

    // ---------------------------------------------------------------- helpers for tests and the start run

    /** The permissions the home screen asks for, granted as a user would. */
    public static void grantPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Bluetooth on, a device named "DSP-HY" advertised to LE scans, and a box attached to it. */
    public static DspBox setUp(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = advertise(adapter, ADDRESS, NAME);
        DspBox box = new DspBox();
        shadowOf(device).setGattConnectionInterceptor(box::attach);
        return box;
    }

    /**
     * A BLE device of this name advertises: LE scans started from now on find it, and so do the
     * scans already running (the shadow scanner only serves results to scans started after).
     */
    public static BluetoothDevice advertise(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[5 + text.length];
        adv[0] = 2;
        adv[1] = ScanRecord.DATA_TYPE_FLAGS;
        adv[2] = 6;
        adv[3] = (byte) (text.length + 1);
        adv[4] = ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE;
        System.arraycopy(text, 0, adv, 5, text.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, System.nanoTime());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback running : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            running.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return device;
    }

    /** Creates the ValriTix service (Robolectric does not on bindService) and registers it for binding. */
    public static ValriTix startService() {
        ValriTix service = Robolectric.setupService(ValriTix.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ValriTix.class), service.onBind(null));
        return service;
    }

    /** The connect request the device list sends. */
    public static void connect(Context context) {
        Intent intent = new Intent();
        intent.setAction("valriTix_broadcastReceiver");
        intent.putExtra("notify", ValriTixInfo.BoardCast_ConnectToDevice);
        intent.putExtra("address", ADDRESS);
        context.sendBroadcast(intent);
    }

    /** Runs the main looper until cond holds or ms pass; returns cond. */
    public static boolean waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** The box drops the link, as when it is switched off. */
    public void drop() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(ADDRESS);
        }
    }

    /** The next frame of this type (READ or WRITE) arrives with one byte changed, as on a noisy link. */
    public synchronized void garbleNext(int type) {
        garble = type;
    }

    /** The reply to the next frame of this type leaves with one byte changed. */
    public synchronized void garbleNextReply(int type) {
        garbleReply = type;
    }

    public synchronized List<Frame> received() {
        return new ArrayList<>(received);
    }

    public synchronized int badFrames() {
        return badFrames;
    }

    public synchronized void clearReceived() {
        received.clear();
        badFrames = 0;
    }

    public synchronized int[] presetName(int group) {
        return presets[group].name.clone();
    }

    public synchronized boolean presetStored(int group) {
        return presets[group].sys != null;
    }

    public int songs() {
        int n = 0;
        for (String[] f : folders) {
            n += f.length - 1;
        }
        return n;
    }

    // ---------------------------------------------------------------- GATT side

    private void attach(BluetoothGatt g) {
        gatt = g;
        ShadowBluetoothGatt sg = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(BleChatService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyChar = new BluetoothGattCharacteristic(BleChatService.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(BleChatService.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyChar);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleChatService.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(notifyChar);
        app = sg.getGattCallback();
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int m, int status) {
                mtu = m;
                app.onMtuChanged(g, m, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] bytes = c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                take(bytes);
            }
        });
        // The box accepts the connection a moment later, as a device does.
        new Handler(Looper.getMainLooper()).post(() -> sg.notifyConnection(ADDRESS));
    }

    private void send(byte[] frame) {
        if (!notifying) {
            return;
        }
        if (spoil) {
            spoil = false;
            frame[8] ^= 0x01;
        }
        for (int pos = 0; pos < frame.length; pos += mtu - 3) {
            byte[] piece = Arrays.copyOfRange(frame, pos, Math.min(frame.length, pos + mtu - 3));
            notifyChar.setValue(piece);
            app.onCharacteristicChanged(gatt, notifyChar, piece);
        }
    }

    private void reply(int type, Frame f, int[] data) {
        int[] d = data == null ? new int[0] : data;
        send(DataProcess.Frame(type, f == null ? 0 : f.user, f == null ? 0 : f.dataType, f == null ? 0 : f.channel, d, d.length));
    }

    // ---------------------------------------------------------------- frames in

    private synchronized void take(byte[] bytes) {
        for (byte x : bytes) {
            int b = x & 0xFF;
            if (!body) {
                if (b == 0xA2) {
                    preamble++;
                } else if (b == SDataBuf.FrameStar && preamble >= 3) {
                    body = true;
                    cnt = 0;
                    preamble = 0;
                } else {
                    preamble = 0;
                }
                continue;
            }
            buf[cnt++] = b;
            if (cnt >= 10) {
                int len = buf[8] + (buf[9] << 8);
                if (len > ScalpInfo.U0DataLen) {
                    body = false;
                    badFrames++;
                    reply(ScalpInfo.ERROR_ACK, null, null);
                } else if (cnt == len + 12) {
                    body = false;
                    frame(len);
                }
            }
        }
    }

    private void frame(int len) {
        if (garble == buf[0]) {
            garble = -1;
            buf[len > 0 ? 10 : 4] ^= 0x01;
        }
        int xor = 0;
        for (int i = 0; i < 10 + len; i++) {
            xor ^= buf[i];
        }
        if (xor != buf[10 + len] || buf[11 + len] != ScalpInfo.FrameEnd) {
            badFrames++;
            reply(ScalpInfo.ERROR_ACK, null, null);
            return;
        }
        Frame f = new Frame(buf, len);
        received.add(f);
        if (garbleReply == f.type) {
            garbleReply = -1;
            spoil = true;
        }
        if (f.type == ScalpInfo.READ) {
            int[] d = read(f);
            reply(d == null ? ScalpInfo.ERROR_ACK : ScalpInfo.DATA_ACK, f, d);
        } else if (f.type == ScalpInfo.WRITE) {
            reply(write(f) ? ScalpInfo.RIGHT_ACK : ScalpInfo.ERROR_ACK, f, null);
        } else {
            reply(ScalpInfo.ERROR_ACK, f, null);
        }
    }

    private int[] read(Frame f) {
        if (f.dataType == ScalpInfo.OUTPUT) {
            return f.channel < out.length ? out[f.channel].clone() : null;
        }
        if (f.dataType == ScalpInfo.SYSTEM) {
            switch (f.channel) {
                case ScalpInfo.SOFT_VERSION:
                    int[] v = new int[17];
                    String s = Common.MCUString + "1.0";
                    for (int i = 0; i < s.length() && i < 17; i++) {
                        v[i] = s.charAt(i);
                    }
                    return v;
                case ScalpInfo.Light_Data:
                    int[] m = sys.get(ScalpInfo.SYSTEM_DATA);
                    return new int[]{m[0], m[2], m[3], m[5], songId, songId >> 8, songs(), songs() >> 8, songTime, songTime >> 8,
                            songLength, songLength >> 8, online, playMode, playState};
                case ScalpInfo.SYSTEM_Group:
                    if (f.user >= presets.length) {
                        return null;
                    }
                    int[] g = Arrays.copyOf(presets[f.user].name, 20);
                    for (int i = 0; i < 4; i++) {
                        g[16 + i] = (presets[f.user].password >> (8 * i)) & 0xFF;
                    }
                    return g;
                default:
                    return sys.containsKey(f.channel) ? sys.get(f.channel).clone() : null;
            }
        }
        if (f.dataType == ScalpInfo.PLAYER) {
            switch (f.channel) {
                case ScalpInfo.BT_SOFT_VERSION:
                    return btVersion.clone();
                case ScalpInfo.current_music_info:
                    byte[] n = song(songId)[1].getBytes(StandardCharsets.UTF_16LE);
                    int[] r = new int[1 + n.length];
                    r[0] = n.length;
                    for (int i = 0; i < n.length; i++) {
                        r[1 + i] = n[i] & 0xFF;
                    }
                    return r;
                case ScalpInfo.current_list:
                    int item = f.data.length < 2 ? 0 : f.data[0] + (f.data[1] << 8);
                    if (item < 1 || item > songs()) {
                        return null;
                    }
                    String[] fs = song(item);
                    byte[] folder = fs[0].getBytes(StandardCharsets.UTF_16LE);
                    byte[] doc = fs[1].getBytes(StandardCharsets.UTF_16LE);
                    int[] l = new int[15 + folder.length + doc.length];
                    int[] head = {songTime, songTime >> 8, songLength, songLength >> 8, songId, songId >> 8, songs(), songs() >> 8,
                            item, item >> 8, 0, playState, online, folder.length};
                    for (int i = 0; i < head.length; i++) {
                        l[i] = head[i] & 0xFF;
                    }
                    for (int i = 0; i < folder.length; i++) {
                        l[14 + i] = folder[i] & 0xFF;
                    }
                    l[14 + folder.length] = doc.length;
                    for (int i = 0; i < doc.length; i++) {
                        l[15 + folder.length + i] = doc[i] & 0xFF;
                    }
                    return l;
            }
        }
        return null;
    }

    /** {folder, song} of list item n (1-based over all folders). */
    private String[] song(int n) {
        for (String[] f : folders) {
            if (n < f.length) {
                return new String[]{f[0], f[Math.max(n, 1)]};
            }
            n -= f.length - 1;
        }
        return new String[]{"", ""};
    }

    private boolean write(Frame f) {
        if (f.dataType == ScalpInfo.OUTPUT) {
            if (f.channel >= out.length || f.data.length > out[f.channel].length) {
                return false;
            }
            System.arraycopy(f.data, 0, out[f.channel], 0, f.data.length);
            return true;
        }
        if (f.dataType == ScalpInfo.PLAYER) {
            if (f.channel != ScalpInfo.operation_command || f.data.length < 3) {
                return false;
            }
            operation(f.data[0], f.data[1] + (f.data[2] << 8));
            return true;
        }
        if (f.dataType != ScalpInfo.SYSTEM) {
            return false;
        }
        int[] block = sys.get(f.channel);
        if (block != null) {
            if (f.data.length != block.length) {
                return false;
            }
            sys.put(f.channel, f.data.clone());
            // The input effects live in both 0x90 and 0x9B.
            if (f.channel == ScalpInfo.SYSTEM_DATA) {
                sys.put(ScalpInfo.SYSTEM_EffectLink, Arrays.copyOfRange(f.data, 8, 16));
            } else if (f.channel == ScalpInfo.SYSTEM_EffectLink) {
                System.arraycopy(f.data, 0, sys.get(ScalpInfo.SYSTEM_DATA), 8, 8);
            }
            return true;
        }
        if (f.user >= presets.length) {
            return false;
        }
        Preset p = presets[f.user];
        switch (f.channel) {
            case ScalpInfo.SYSTEM_Group:
                if (f.data.length != 20) {
                    return false;
                }
                p.name = Arrays.copyOf(f.data, 16);
                p.password = f.data[16] + (f.data[17] << 8) + (f.data[18] << 16) + (f.data[19] << 24);
                return true;
            case DataProcess.SYSTEM_Preset:
                if (f.data.length != 1) {
                    return false;
                }
                if (f.data[0] == DataProcess.PRESET_STORE) {
                    p.sys = copy(sys);
                    p.out = copy(out);
                } else if (f.data[0] == DataProcess.PRESET_RECALL && p.sys != null) {
                    sys.putAll(copy(p.sys));
                    int[][] o = copy(p.out);
                    System.arraycopy(o, 0, out, 0, out.length);
                } else if (f.data[0] == DataProcess.PRESET_DELETE) {
                    presets[f.user] = new Preset();
                    return true;
                } else {
                    return false;
                }
                sys.get(ScalpInfo.SYSTEM_NOISE)[7] = f.user;
                return true;
            case DataProcess.SYSTEM_Factory:
                if (f.data.length != 1 || f.data[0] != DataProcess.FACTORY_KEY) {
                    return false;
                }
                factoryReset();
                return true;
        }
        return false;
    }

    private void operation(int cmd, int value) {
        switch (cmd) {
            case ScalpInfo.operation_CMD:
                if (value == 1 || value == 2) {
                    songId = (songId + (value == 1 ? songs() - 2 : 0)) % songs() + 1;
                    songTime = 0;
                } else if (value == 5 || value == 6) {
                    songTime = Math.max(0, Math.min(songLength, songTime + (value == 5 ? 5 : -5)));
                }
                break;
            case ScalpInfo.operation_CMD_A1:
                if (value >= 1 && value <= songs()) {
                    songId = value;
                    songTime = 0;
                }
                break;
            case ScalpInfo.operation_CMD_A2:
                playState = playState == 1 ? 0 : 1;
                break;
            case ScalpInfo.operation_CMD_A3:
                playMode = value;
                break;
        }
    }

    private static Map<Integer, int[]> copy(Map<Integer, int[]> m) {
        Map<Integer, int[]> c = new HashMap<>();
        for (Map.Entry<Integer, int[]> e : m.entrySet()) {
            c.put(e.getKey(), e.getValue().clone());
        }
        return c;
    }

    private static int[][] copy(int[][] a) {
        int[][] c = new int[a.length][];
        for (int i = 0; i < a.length; i++) {
            c[i] = a[i].clone();
        }
        return c;
    }
}
