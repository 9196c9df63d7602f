/*
 * Lets the user enter a serial number, asks PairingVM to verify it, and reacts to the two LiveData
 * values the view model posts back: a progress flag and a pairing result. The keyboard's Go action
 * and the verify button share one click path, so both get the same blank check and attempt
 * counting. A true result logs the attempt count, stores the paired flag and restarts into
 * HeartbeatActivity. False and null each show their own toast, and the user stays on the screen.
 */
package cz.gartelix.bhbminternalfs3.ui.pairing

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.ResourceIds.ViewIds
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker.AnalyticsEvent
import cz.gartelix.bhbminternalfs3.ui.BaseActivity
import cz.gartelix.bhbminternalfs3.ui.heartbeat.HeartbeatActivity

/**
 * @description This is a screen for code entering to pair with analyser; inherits [BaseActivity],
 * has its own [PairingVM] instance
 */
class PairingActivity : BaseActivity<PairingVM>() {
    /**
     * Counts every verify tap, blank ones included, and is sent only with the success event;
     * nothing in this class resets it between failed tries.
     */
    private var attemptCount = 0

    private val progressObserver = object : Observer<Boolean> {
        override fun onChanged(o: Boolean?) {
            updateProgress(o)
        }
    }

    private val pairResultObserver = object : Observer<Boolean> {
        override fun onChanged(o: Boolean?) {
            handlePairResult(o)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the observeData calls below, which read viewModel's LiveData fields.
        initViewModel(PairingVM::class.java)

        setContentView(R.layout.activity_pairing)
        setToolbarTitle(R.string.doppler_pairing)

        setupVerifyClick()
        setupEditorActions()

        observeData(viewModel.progressLiveData, progressObserver)
        observeData(viewModel.pairingResultLiveData, pairResultObserver)
    }

    private fun setupEditorActions() {
        val etSerial = findViewById<EditText>(ViewIds.et_serial_value)
        etSerial.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    findViewById<Button>(ViewIds.b_verify).performClick()
                    true
                } else {
                    false
                }
        })
    }

    private fun setupVerifyClick() {
        val bVerify = findViewById<Button>(ViewIds.b_verify)
        bVerify.setOnClickListener {
            hideKeyboard()
            val etSerial = findViewById<EditText>(ViewIds.et_serial_value)
            val serialNumber = etSerial.text.toString()
            // Incremented before the blank check, so three taps with an empty field then one valid
            // try report 4.
            attemptCount++
            if (!serialNumber.isBlank()) {
                viewModel.verifySerial(serialNumber)
            } else {
                Toast.makeText(this, R.string.empty_serial_number, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handlePairResult(pairResult: Boolean?) {
        when {
            pairResult == true -> {
                viewModel.logEvent(AnalyticsEvent.PAIR_CONNECT_SUCCESSFUL, attemptCount)
                viewModel.setDopplerPaired(true)
                restartTo(HeartbeatActivity::class.java)
            }
            // False means the server answered successfully with empty content, i.e. the serial was
            // not recognised; null (else branch) covers network or HTTP failure and a missing body
            // or content.
            pairResult == false -> Toast.makeText(this,
                    R.string.doppler_pairing_wrong_serial_number,
                    Toast.LENGTH_LONG).show()
            else -> Toast.makeText(this, R.string.doppler_pairing_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateProgress(progress: Boolean?) {
        val flProgress = findViewById<FrameLayout>(ViewIds.fl_progress)
        // Null counts as "not in progress"; INVISIBLE hides the overlay but keeps its layout
        // space.
        if (progress == true) {
            flProgress.visibility = View.VISIBLE
        } else {
            flProgress.visibility = View.INVISIBLE
        }
    }
}
