// A stand-in for BluetoothKit (not served by any registry): one device found by a scan of Android's BluetoothLeScanner.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {

    public BluetoothDevice device;

    public SearchResult(BluetoothDevice device) {
        this.device = device;
    }
}
