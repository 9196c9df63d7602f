/*
 * Receives the matched device, or a stop flagged as forced or not.
 */
package com.daltalix.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ConnectionListener {

    void onDeviceFound(BluetoothDevice device);

    void onStopped(boolean force);

}
