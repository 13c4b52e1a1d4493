// A stand-in for BluetoothKit (not served by any registry): holds the application context, handing on to Android's BluetoothLeScanner in BluetoothClient.
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {

    private static Context mContext;

    public static void set(Context context) {
        mContext = context;
    }

    public static Context get() {
        return mContext;
    }
}
