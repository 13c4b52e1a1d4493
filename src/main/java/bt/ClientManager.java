package bt;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.BluetoothContext;

/**
 * Holds the one BluetoothClient the device list searches with, made from BluetoothContext's
 * context (set by the application at start).
 */
public class ClientManager {

    private static BluetoothClient mClient;

    public static BluetoothClient getClient() {
        if (mClient == null) {
            mClient = new BluetoothClient(BluetoothContext.get());
        }
        return mClient;
    }
}
