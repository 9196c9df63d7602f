/*
 * Provides the heartbeat monitor; each call builds a new one on the context passed in.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.device.HeartbeatMonitor;

/**
 * Module for the doppler device.
 */
public class DataModule {

    public HeartbeatMonitor provideHeartbeatMonitor(Context context) {
        return new HeartbeatMonitor(context);
    }
}
