/*
 * Receives the matched bonded device, or null when none matches.
 */
package com.daltalix.bluetooth.search;

import android.bluetooth.BluetoothDevice;

public interface DeviceCallback {
    void onDeviceFound(BluetoothDevice device);
}
