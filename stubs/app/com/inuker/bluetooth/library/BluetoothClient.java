// A stand-in for BluetoothKit (not served by any registry): searches by handing on to Android's BluetoothLeScanner and reports on the main thread.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

public class BluetoothClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Search mSearch;

    public BluetoothClient(Context context) {
        mContext = context;
    }

    /** Cancels a running search, then scans request.getTimes() runs of request.getDuration() ms. */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        mSearch = new Search(request, response);
        mHandler.post(response::onSearchStarted);
        mHandler.post(mSearch);
    }

    public void stopSearch() {
        Search search = mSearch;
        if (search != null) {
            mSearch = null;
            mHandler.removeCallbacks(search);
            search.stopScan();
            mHandler.post(search.response::onSearchCanceled);
        }
    }

    /** One search: each run() ends the scan run going on and starts the next, or reports the end. */
    private class Search extends ScanCallback implements Runnable {

        final SearchRequest request;
        final SearchResponse response;
        int runsLeft;
        BluetoothLeScanner scanner;

        Search(SearchRequest request, SearchResponse response) {
            this.request = request;
            this.response = response;
            runsLeft = request.getTimes();
        }

        @Override
        public void run() {
            stopScan();
            if (mSearch != this) {
                return;
            }
            BluetoothAdapter adapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // Android refuses to scan while Bluetooth is off.
            if (runsLeft-- <= 0 || adapter == null || !adapter.isEnabled()) {
                mSearch = null;
                response.onSearchStopped();
                return;
            }
            scanner = adapter.getBluetoothLeScanner();
            scanner.startScan(this);
            mHandler.postDelayed(this, request.getDuration());
        }

        void stopScan() {
            if (scanner != null) {
                scanner.stopScan(this);
                scanner = null;
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            final SearchResult found = new SearchResult(result.getDevice());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSearch == Search.this) {
                        response.onDeviceFounded(found);
                    }
                }
            });
        }
    }
}
