/*
 * Feeds the heartbeat screen the pairing flag, the conception timestamp, a live connection flag
 * and the size of the evolution image. dopplerConnected changes only through the listener that
 * registerCallback hands to heartbeatMonitor, so call registerCallback before
 * connectToPairedDevice.
 */
package cz.gartelix.bhbminternalfs3.ui.heartbeat

import android.arch.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.daltalix.snapshot.Snapshot
import cz.gartelix.bhbminternalfs3.app.App
import cz.gartelix.bhbminternalfs3.device.HeartbeatListener
import cz.gartelix.bhbminternalfs3.ui.BaseVM

class HeartbeatVM : BaseVM() {

    val isDopplerPaired = preferences.isDopplerPaired
    val conceptionTimestamp = preferences.conceptionTimestamp
    /**
     * Posts true once the device connects and null once it disconnects.
     */
    val dopplerConnected = MutableLiveData<Boolean?>()
    private val callback = object : HeartbeatListener {
        override fun onDeviceConnected() {
            // postValue lets the listener run on any thread; observers receive the value on the
            // main thread.
            dopplerConnected.postValue(true)
        }

        override fun onDeviceDisconnected() {
            dopplerConnected.postValue(null)
        }

        override fun onFhrInfo(info: Snapshot) {
        }

        override fun onFileSaved(filename: String?) {}
    }

    /**
     * Integer division comes first: a 1080 px wide display gives 1080 / 3 * 2 = 720.
     */
    val evolutionWidth: Int = displayInfo.displayMetrics.widthPixels / 3 * 2
    /**
     * Keeps a fixed aspect ratio, e.g. 720 * 1.72 = 1238.4, truncated to 1238.
     */
    val evolutionHeight: Int = (evolutionWidth.toFloat() * 1.72).toInt()

    /**
     * Backed by App.evolutionAnimationPlayed, so the flag is shared with its other readers.
     */
    var evolutionAnimationPlayed: Boolean
        get() = App.evolutionAnimationPlayed
        set(value) {
            App.evolutionAnimationPlayed = value
        }

    fun connectToPairedDevice() {
        heartbeatMonitor.connectToPairedDevice()
    }

    /**
     * Returns the fetch Task so the caller can attach its own completion listeners.
     */
    fun fetchRemoteConfig(): Task<Void> {
        return config.fetchConfig()
    }

    fun registerCallback() {
        heartbeatMonitor.setListener(callback)
    }
}
