// A stand-in for BluetoothKit (not served by any registry): the search callbacks, called on the main thread by BluetoothClient (which hands on to Android's BluetoothLeScanner).
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {

    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
