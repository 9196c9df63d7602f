/*
 * Listens for wired-headset plug changes, audio-becoming-noisy broadcasts and Bluetooth ACL link
 * broadcasts, and turns them into HeadsetListener calls. register creates the receiver once and
 * reuses it, and unregister removes it. The listener can be set before or after register, since it
 * is read on each broadcast.
 */
package com.daltalix.bluetooth.audio;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class HeadsetMonitor {

    private Context context;

    private HeadsetReceiver receiver;
    private HeadsetListener listener;

    public HeadsetMonitor(Context context) {
        this.context = context;
    }

    public void register() {
        if (receiver == null) {
            receiver = new HeadsetReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);
    }

    public void setListener(HeadsetListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves receiver set, so a later register reuses the same object.
     */
    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public interface HeadsetListener {
        void onHeadsetPlugged(boolean plugged);
        void onAudioNoisy();
        void onDisconnected();
    }

    private class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving with no listener set are dropped.
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The state extra is 1 when plugged; a missing extra reads as 0, meaning
                // unplugged.
                boolean plugged = intent.getIntExtra("state", 0)==1;
                listener.onHeadsetPlugged(plugged);
            }
            else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                listener.onAudioNoisy();
            }
            else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                //do nothing
            }
            else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)||action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // A disconnect request counts the same as a completed disconnect, for any device;
                // ACL connects are ignored.
                listener.onDisconnected();
            }
        }
    }
}
