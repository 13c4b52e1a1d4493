/*
 * Pairs a Bluetooth device with a name field that starts as an empty string.
 */
package bt.bean;

import android.bluetooth.BluetoothDevice;

public class BTDevicebean {
    public BluetoothDevice device = null;
    public String name = "";
    public BTDevicebean(BluetoothDevice device){
        this.device = device;
    }
}
