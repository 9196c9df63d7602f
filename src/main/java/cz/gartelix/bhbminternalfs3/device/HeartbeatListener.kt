/*
 * Callbacks that HeartbeatMonitor uses to report device connection, heartbeat snapshots and saved
 * recordings.
 */
package cz.gartelix.bhbminternalfs3.device

import com.daltalix.snapshot.Snapshot

interface HeartbeatListener {
    fun onDeviceConnected()
    fun onFhrInfo(info: Snapshot)
    fun onFileSaved(filename: String?)
    fun onDeviceDisconnected()
}
