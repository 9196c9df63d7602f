/*
 * Searches the adapter's bonded devices on a background thread, without running discovery, for the
 * first one whose name is one of two doppler names. It reports that device, or null, to the
 * callback on the same thread.
 */
package com.daltalix.bluetooth.search;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class DeviceSearchThread extends Thread{

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private DeviceCallback callback;

    /**
     * Instantiates a new Device search thread.
     */
    public DeviceSearchThread() {
    }

    /**
     * Instantiates a new Device search thread.
     *
     * @param callback the callback
     */
    public DeviceSearchThread(DeviceCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the same device it reports; with a null callback the result is only returned, and
     * run discards it.
     */
    private BluetoothDevice findDevice(DeviceCallback callback) {

            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            for (BluetoothDevice d : devices) {
                if ("MT Fetal".equals(d.getName())||"Fetal Doppler".equals(d.getName())) {
                    if (callback!=null) {
                        callback.onDeviceFound(d);
                    }
                    return d;
                }
            }
        if (callback!=null) {
            callback.onDeviceFound(null);
        }
        return null;
    }

    @Override
    public void run() {
        findDevice(callback);
    }
}
