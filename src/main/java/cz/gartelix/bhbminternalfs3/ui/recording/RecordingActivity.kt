/*
 * The permission request in onCreate leads, through onPermissionsGranted or onResume, to
 * connectDevice, and from then on the monitor's callbacks drive the screen. onDeviceConnected
 * starts monitoring and enables the record button. A record tap calls startRecording, and
 * onFhrInfo feeds readings into the averager while saving is true. A stop tap calls stopRecording
 * and disables the button until onFileSaved stores a history row with the average. Monitor
 * callbacks can come from other threads, so each one posts its work with runOnUiThread. The
 * screen's own state is the saving flag and whether permissions were granted.
 */
package cz.gartelix.bhbminternalfs3.ui.recording

import android.Manifest
import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.daltalix.snapshot.Snapshot
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.device.HeartbeatListener
import cz.gartelix.bhbminternalfs3.models.history.HistoryRecord
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker.AnalyticsEvent
import cz.gartelix.bhbminternalfs3.services.PermissionsCallback
import cz.gartelix.bhbminternalfs3.services.PermissionsHelper
import cz.gartelix.bhbminternalfs3.services.PregnancyDates
import cz.gartelix.bhbminternalfs3.ui.BaseActivity
import cz.gartelix.bhbminternalfs3.ui.BaseVM
import cz.gartelix.bhbminternalfs3.ui.history.HistoryActivity
import kotlinx.android.synthetic.main.activity_recording.*

/**
 * Records the heartbeat from the paired doppler: connects, shows the live rate, and saves a
 * recording with its average rate to the history.
 */
class RecordingActivity : BaseActivity<BaseVM>(), PermissionsCallback, HeartbeatListener {

    private lateinit var permissionsHelper: PermissionsHelper
    // Set by onPermissionsGranted and never cleared here; onResume connects only once it is true.
    private var permissionsGranted = false
    /**
     * True from the record tap until the stop tap; rates are averaged only meanwhile.
     */
    private var saving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recording)
        initViewModel(BaseVM::class.java)
        setToolbarTitle(R.string.recording)

        // One button both starts and stops; the saving flag picks which.
        iv_rec_stop.setOnClickListener { if (saving) stopSaving() else startSaving() }
        // Enabled once the doppler is connected (onDeviceConnected).
        iv_rec_stop.isEnabled = false
        b_history.setOnClickListener { navigateTo(HistoryActivity::class.java) }
        startBackgroundAnimation(iv_background)

        permissionsHelper = PermissionsHelper(this, fl_content)
        // The outcome comes back through onRequestPermissionsResult, which forwards it to the
        // helper, and then to onPermissionsGranted.
        permissionsHelper.requestPermissions(arrayListOf(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_RECORDING)
    }

    override fun onResume() {
        super.onResume()
        // The monitor has one listener, which other screens replace, so it is set on every resume.
        viewModel.heartbeatMonitor.setListener(this)
        if (permissionsGranted) {
            connectDevice()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops monitoring; a recording in progress is ended with it.
        if (viewModel.heartbeatMonitor.isRecording()) {
            viewModel.heartbeatMonitor.stopMonitoring()
        }
        // The screen is shown idle with the button off; after the next resume, onDeviceConnected
        // turns it back on.
        showRecordState(false)
        iv_rec_stop.isEnabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        stopBackgroundAnimation(iv_background)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int) {
        permissionsGranted = true
        // Granted while the screen is shown (after a rationale); otherwise onResume connects.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            connectDevice()
        }
    }

    private fun connectDevice() {
        // An already connected monitor sends no new connect event, so onDeviceConnected is called
        // directly to start monitoring and enable the button.
        if (viewModel.heartbeatMonitor.isDeviceConnected) {
            onDeviceConnected()
        } else {
            viewModel.heartbeatMonitor.connectToPairedDevice()
        }
    }

    private fun startSaving() {
        // The timestamp reset here is what stopSaving reads for the logged duration, and the
        // averager is cleared so the saved average covers only this recording.
        resetTimestamp()
        viewModel.bpmAverager.reset()
        showRecordState(true)
        viewModel.heartbeatMonitor.startRecording()
    }

    private fun stopSaving() {
        logEvent(AnalyticsEvent.RECORDING_STOP_CLICKED, PregnancyDates.secondsSince(getTimestamp()))
        showRecordState(false)
        // Enabled again once the file is reported saved.
        iv_rec_stop.isEnabled = false
        viewModel.heartbeatMonitor.stopRecording()
    }

    private fun showRecordState(recording: Boolean) {
        // saving is assigned only here, so the flag, the button image and the hint text always
        // change together.
        saving = recording
        iv_rec_stop.setImageResource(if (recording) R.drawable.rec_stop else R.drawable.rec_record_button)
        iv_rec_stop.contentDescription = getString(if (recording) R.string.rec_stop else R.string.rec_start)
        tv_text.text = getString(if (recording) R.string.rec_recording else R.string.rec_hint)
    }

    private fun showConnected(connected: Boolean) {
        doppler_text.text = getString(if (connected) R.string.doppler_connected else R.string.doppler_disconnected)
        doppler_indicator.setImageDrawable(ContextCompat.getDrawable(this,
                if (connected) R.drawable.doppler_connected else R.drawable.doppler_disconnected))
    }

    /**
     * The device was found: monitoring starts and recording becomes possible.
     */
    override fun onDeviceConnected() {
        runOnUiThread {
            showConnected(true)
            viewModel.heartbeatMonitor.startMonitoring()
            // While saving, the button keeps whatever state it has.
            if (!saving) {
                iv_rec_stop.isEnabled = true
            }
        }
    }

    /**
     * Arrives every half second from the monitor's timer thread; a count of 0 means no reading.
     */
    override fun onFhrInfo(info: Snapshot) {
        val bpm = info.count
        runOnUiThread {
            tv_bpm_value.text = if (bpm > 0) getString(R.string.rec_bpm, bpm) else getString(R.string.rec_bpm_none)
            // Zero readings show as none and never enter the average: for readings 140, 0 and 150
            // while saving, only 140 and 150 are added.
            if (saving && bpm > 0) {
                viewModel.bpmAverager.addSample(bpm)
            }
        }
    }

    override fun onFileSaved(filename: String?) {
        runOnUiThread {
            if (filename != null) {
                // The average is read when the file is reported, after the stop tap, so it covers
                // every sample added since startSaving.
                viewModel.database.insertRecord(HistoryRecord(viewModel.displayInfo.getFormattedToday(),
                        viewModel.bpmAverager.getAverage(), filename))
                tv_text.text = getString(R.string.rec_saved)
            } else {
                // A null filename means the save failed: the screen returns to idle and no history
                // row is written.
                showRecordState(false)
                tv_text.text = getString(R.string.rec_save_failed)
            }
            // The button follows the monitor's isRecording() here rather than the saving flag.
            iv_rec_stop.isEnabled = viewModel.heartbeatMonitor.isRecording()
        }
    }

    override fun onDeviceDisconnected() {
        runOnUiThread {
            // Losing the device ends monitoring and shows the idle, disconnected state; the button
            // stays off until onDeviceConnected.
            viewModel.heartbeatMonitor.stopMonitoring()
            showRecordState(false)
            iv_rec_stop.isEnabled = false
            showConnected(false)
        }
    }

    companion object {
        /**
         * The only request code used; onPermissionsGranted does not check it.
         */
        private const val REQUEST_RECORDING = 1
    }
}
