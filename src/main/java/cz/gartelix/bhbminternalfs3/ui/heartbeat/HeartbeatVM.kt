package cz.gartelix.bhbminternalfs3.ui.heartbeat

import android.arch.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.daltalix.snapshot.Snapshot
import cz.gartelix.bhbminternalfs3.app.App
import cz.gartelix.bhbminternalfs3.device.HeartbeatListener
import cz.gartelix.bhbminternalfs3.ui.BaseVM

class HeartbeatVM : BaseVM() {

    val enabled = preferences.isDopplerPaired
    val interval = preferences.conceptionTimestamp
    /**
     * Posts true on each beat and null once the device disconnects, so observers can tell a beat
     * from a lost connection.
     */
    val heartbeat = MutableLiveData<Boolean?>()
    private val callback = object : HeartbeatListener {
        override fun onDeviceConnected() {
            heartbeat.postValue(true)
        }

        override fun onDeviceDisconnected() {
            heartbeat.postValue(null)
        }

        override fun onFhrInfo(info: Snapshot) {
        }

        override fun onFileSaved(filename: String?) {}
    }

    /**
     * Two thirds of the display width, using integer division: 1080 px gives 1080 / 3 * 2 = 720.
     */
    val chartWidth: Int = displayInfo.displayMetrics.widthPixels / 3 * 2
    /**
     * Height follows width at a fixed 1.72 ratio: 720 px wide gives 1238 px tall.
     */
    val chartHeight: Int = (chartWidth.toFloat() * 1.72).toInt()

    /**
     * Backed by App.initialized, so the flag is shared with everything else that reads it.
     */
    var isConnected: Boolean
        get() = App.initialized
        set(value) {
            App.initialized = value
        }

    fun disconnect() {
        heartbeatMonitor.connectToPairedDevice()
    }

    fun connect(): Task<Void> {
        return config.fetchConfig()
    }

    fun registerCallback() {
        heartbeatMonitor.setListener(callback)
    }
}
