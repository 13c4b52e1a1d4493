/*
 * The link comes up in a fixed chain: connectDevice starts the GATT connection, a successful
 * connect asks for the MTU, the MTU answer starts service discovery, discovery enables
 * notifications by writing the CCCD, and only a successful descriptor write reports the link
 * ready. write splits a frame into pieces and blocks on a semaphore that the write callback
 * releases once per confirmed piece. The closed flag is shared by all of these: once set, it stops
 * both reporting and any write in progress.
 */
package bt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import Valritix.ValriTix;

/**
 * The BLE link to the DSP box, on Android's own GATT API. It reports to the handler it is given:
 * what 1 / arg1 0 when the link is ready (connected, MTU set, notifications on), what 1 / arg1 1
 * when it is lost, and what 2 with obj = the bytes and arg1 = their count for each notification.
 */
@SuppressLint("MissingPermission")
public class BleChatService {

    /** The box's GATT service: the app writes frames to WRITE_UUID and gets replies on NOTIFY_UUID. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * Standard client configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it makes the
     * box push replies.
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** MTU asked for; a write carries MTU - 3 bytes, so a 312-byte output frame goes in two pieces. */
    public static final int MTU = 247;

    private final String address;
    private final Handler handler;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    /**
     * Default ATT MTU until onMtuChanged succeeds; at 23 each piece is 20 bytes, so a 312-byte
     * frame needs 16 writes.
     */
    private int mtu = 23;
    /**
     * Set by disconnect or by link loss, and nothing sets it back to false, so this object stays
     * silent afterwards.
     */
    private boolean closed = false;
    /**
     * Starts with no permits, so each piece waits for its own onCharacteristicWrite release.
     */
    private final Semaphore written = new Semaphore(0);

    public BleChatService(String address, Handler handler) {
        this.address = address;
        this.handler = handler;
    }

    /**
     * Returns at once with autoConnect off over LE; all progress arrives through the callback.
     */
    public void connectDevice() {
        Context context = ValriTix.getContext();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
    }

    public void disconnect() {
        // Set before closing so that callbacks arriving during teardown report nothing.
        closed = true;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /** Writes a whole frame in pieces of MTU - 3 bytes, each after the previous one is confirmed. */
    public synchronized void write(byte[] data) {
        // Before discovery has found the write characteristic, the frame is dropped without
        // notice.
        if (gatt == null || writeChar == null) {
            return;
        }
        // Example: with an MTU of 247 each piece is 244 bytes, so a 312-byte frame goes as 244 and
        // then 68.
        int piece = mtu - 3;
        for (int pos = 0; pos < data.length && !closed; pos += piece) {
            byte[] b = Arrays.copyOfRange(data, pos, Math.min(data.length, pos + piece));
            boolean ok;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ok = gatt.writeCharacteristic(writeChar, b, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothGatt.GATT_SUCCESS;
            } else {
                writeChar.setValue(b);
                ok = gatt.writeCharacteristic(writeChar);
            }
            try {
                // If a piece fails to start or is not confirmed within one second, the rest of the
                // frame is dropped without retry.
                if (!ok || !written.tryAcquire(1, TimeUnit.SECONDS)) {
                    return;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The message is handled on the handler's thread, not the GATT callback thread.
     */
    private void report(int what, int arg1, Object obj) {
        if (!closed) {
            handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.requestMtu(MTU);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Reported before closed is set, because report drops everything once closed is
                // true.
                report(1, 1, null);
                closed = true;
                g.close();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // On failure the old size is kept and pieces stay small.
                mtu = newMtu;
            }
            // Discovery follows whether or not the MTU change succeeded.
            g.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            if (service == null) {
                g.disconnect();
                return;
            }
            writeChar = service.getCharacteristic(WRITE_UUID);
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            BluetoothGattDescriptor cccd = notify == null ? null : notify.getDescriptor(CCCD_UUID);
            // setCharacteristicNotification only enables delivery on the phone; the CCCD write
            // below is what asks the box to send.
            if (writeChar == null || cccd == null || !g.setCharacteristicNotification(notify, true)) {
                g.disconnect();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                g.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(cccd);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Ready is reported only now, so no reply arrives before notifications are on.
                report(1, 0, null);
            } else {
                g.disconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // A permit is released whatever the status, so a failed piece does not make write wait
            // out its timeout.
            written.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            // The value is cloned so that the message owns its own array.
            report(2, value.length, value.clone());
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            // The characteristic's value can be replaced by the next notification, so a copy is
            // posted.
            report(2, value.length, value.clone());
        }
    };
}
