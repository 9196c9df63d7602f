package cz.gartelix.bhbminternalfs3.ui.heartbeat

import android.arch.lifecycle.MutableLiveData
import com.google.android.gms.f.g_2
import com.daltalix.snapshot.a_2
import cz.gartelix.bhbminternalfs3.app.App
import cz.gartelix.bhbminternalfs3.device.HeartbeatListener
import cz.gartelix.bhbminternalfs3.ui.BaseVM

class HeartbeatVM : BaseVM() {

    val enabled = preferences.vibrationsEnabled
    val interval = preferences.vibrationsInterval
    /**
     * Posts true on each beat and null once the device disconnects, so observers can tell a beat
     * from a lost connection.
     */
    val heartbeat = MutableLiveData<Boolean?>()
    private val callback = object : HeartbeatListener {
        override fun onNewHeartBeat() {
            heartbeat.postValue(true)
        }

        override fun onDeviceDisconnected() {
            heartbeat.postValue(null)
        }

        override fun onDataObtained(fhrInfo: a_2) {
        }

        override fun onMessage(message: String?) {}
    }

    /**
     * Two thirds of the display width, using integer division: 1080 px gives 1080 / 3 * 2 = 720.
     */
    val chartWidth: Int = utils.getDisplaySize().widthPixels / 3 * 2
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
        fetalHeart.disconnectDevice()
    }

    fun connect(): g_2<Void> {
        return config.initializeDevice()
    }

    fun registerCallback() {
        fetalHeart.setCallback(callback)
    }
}
