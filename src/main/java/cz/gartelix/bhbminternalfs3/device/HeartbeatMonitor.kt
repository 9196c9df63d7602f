/*
 * Drives a Bluetooth fetal doppler through the controller: it connects to a bonded device, runs a
 * recording session with a tick counter, saves audio files and passes every event to one
 * HeartbeatListener. The constructor registers this object as the controller's connection, data
 * and file listener and as the tick counter's listener, so controller events arrive in the
 * override methods and are forwarded from there. The connected and recording flags mirror the
 * controller state that those callbacks and the start/stop methods set. Until setListener is
 * called, events are dropped.
 */
package cz.gartelix.bhbminternalfs3.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import com.daltalix.bluetooth.BluetoothController
import com.daltalix.bluetooth.ConnectionListener
import com.daltalix.bluetooth.DataListener
import com.daltalix.bluetooth.FileListener
import com.daltalix.timing.TickCounter
import com.daltalix.timing.TickListener
import java.io.File

class HeartbeatMonitor(context: Context) : ConnectionListener,
    FileListener, DataListener, TickListener {

    private val controller: BluetoothController = BluetoothController.getInstance(context)
    private val tickCounter: TickCounter = TickCounter()
    /**
     * Only one listener is held; calling setListener again replaces it.
     */
    private var listener: HeartbeatListener? = null
    private var connected = false
    /**
     * Guards startMonitoring and stopMonitoring, so a repeated start or stop does nothing.
     */
    private var recording = false


    init {
        controller.setConnectionListener(this)
        controller.setDataListener(this)
        controller.setFileListener(this)
        tickCounter.setListener(this)
        // The SDK mode value depends on the Android API level
        controller.setCallback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) MediaRecorder.AudioSource.VOICE_COMMUNICATION else MediaRecorder.AudioSource.MIC, null)
    }

    fun setListener(listener: HeartbeatListener) {
        this.listener = listener
    }

    fun isRecording() = recording

    val isDeviceConnected: Boolean
        get() = connected

    fun connectToPairedDevice() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // A bonded device matches only by its exact name; if none of the two names is found, the
        // caller is told through onDeviceDisconnected, the same way as a lost connection.
        val device: BluetoothDevice? = adapter.bondedDevices.firstOrNull {
            it.name == "MT Fetal" || it.name == "Fetal Doppler"
        }
        if (device != null) {
            controller.connect(device)
        } else {
            listener?.onDeviceDisconnected()
        }
    }

    /**
     * Creates the recorder and starts it before starting the tick counter, so each onTick can ask
     * the controller for a snapshot.
     */
    fun startMonitoring() {
        if (!recording) {
            recording = true
            controller.createRecorder()
            controller.startRecording(true)
            tickCounter.start()
        }
    }

    fun stopMonitoring() {
        if (recording) {
            recording = false
            controller.stopRecording()
            tickCounter.stop()
        }
    }

    fun startRecording() {
        // The path is built before anything is sent to the controller, so the controller is never
        // given a file name when the directory step failed.
        val filePath = newRecordingPath()
        if (filePath != null) {
            controller.setFileName(filePath)
            controller.finishRecording()
        } else {
            // A failed path is reported as a save with a null file name, through the same
            // onFileSaved path the controller uses.
            onFileSaved(null)
        }
    }

    fun stopRecording() {
        controller.pauseRecording()
    }

    private fun newRecordingPath(): String? {
        try {
            val baseDir = File(recordingDir)
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            // The directory ends with a separator, so the current time in milliseconds becomes the
            // file name, for example ".../BabyHeartbeats/12345".
            return recordingDir + System.currentTimeMillis()
        } catch (_: Throwable) {
        }
        return null
    }

    override fun onTick() {
        // Ticks that come while the controller has no snapshot are skipped, not reported.
        controller.snapshot?.let { listener?.onFhrInfo(it) }
    }

    /**
     * Finding a device counts as connected and is reported as the listener's onDeviceConnected.
     */
    override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {
        connected = true
        listener?.onDeviceConnected()
    }

    override fun onStopped(isConnectError: Boolean) {
        // Any stop, whether it is a connection error or not, clears the flag and reports a
        // disconnect.
        connected = false
        listener?.onDeviceDisconnected()
    }

    override fun onFileSaved(filePath: String?) {
        listener?.onFileSaved(filePath)
    }

    companion object {
        /**
         * The recordings directory sits under the public Podcasts directory and is computed once
         * per process.
         */
        private val recordingDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).toString() + File.separator + "BabyHeartbeats" + File.separator
    }
}
