// A stand-in for BluetoothKit (not served by any registry): a search plan of BLE scan runs, carried out by BluetoothClient with Android's BluetoothLeScanner.
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    /** Length in ms of each BLE scan run. */
    final int duration;
    /** Number of runs, one after the other. */
    final int times;

    SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    public int getDuration() {
        return duration;
    }

    public int getTimes() {
        return times;
    }

    public static class Builder {

        private int duration;
        private int times;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
