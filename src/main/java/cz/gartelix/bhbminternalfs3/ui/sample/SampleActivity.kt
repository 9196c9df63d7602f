/*
 * Plays a bundled heartbeat sample behind a play/stop button whose two frame animations drive the
 * screen between an idle and a playing state. A click disables the button and starts the play or
 * stop animation. The shared end listener re-enables it and, depending on the view model's playing
 * flag, either starts the heart and pulse animations with the player or returns to idle. Player
 * completion arrives through LiveData and runs the same stop path. The animations are built in a
 * coroutine and may still be null, so they are used through safe calls.
 */
package cz.gartelix.bhbminternalfs3.ui.sample

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker.AnalyticsEvent
import cz.gartelix.bhbminternalfs3.services.PregnancyDates
import cz.gartelix.bhbminternalfs3.ui.BaseActivity
import cz.gartelix.bhbminternalfs3.ui.animation.AnimationEndListener
import cz.gartelix.bhbminternalfs3.ui.animation.FrameAnimation
import cz.gartelix.bhbminternalfs3.ui.doppler.DopplerActivity
import kotlinx.android.synthetic.main.activity_sample.*
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

/**
 * Sample heart beat
 */
class SampleActivity : BaseActivity<SampleVM>() {

    /**
     * Built in launchAnimationCoroutine, null until it runs, and cleared in onDestroy.
     */
    private var heartAnimation: FrameAnimation? = null
    private var pulseAnimation: FrameAnimation? = null
    private var playAnimation: FrameAnimation? = null
    private var stopAnimation: FrameAnimation? = null

    /**
     * Fires when the player finishes the sample: the button runs the stop animation, whose end
     * listener then shows the idle state. The value is reset once handled, so a recreated screen
     * does not replay it.
     */
    private val playbackObserver = Observer<Boolean> { completed ->
        if (completed == true) {
            viewModel.playbackCompleted.value = false
            // Stays unclickable until the stop animation's end listener re-enables it.
            iv_play_stop.isClickable = false
            iv_play_stop.background = stopAnimation
            stopAnimation?.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sample)
        initViewModel(SampleVM::class.java)
        setToolbarTitle(R.string.audio_sample)
        setupClickListener()
        launchAnimationCoroutine()
        startBackgroundAnimation(iv_background)
        observeData(viewModel.playbackCompleted, playbackObserver)
    }

    override fun onResume() {
        super.onResume()
        // Cleared so that a stop animation ending later takes the idle branch rather than
        // restarting playback.
        viewModel.playing = false
        // Static first frames, so a screen coming back from onPause shows the play icon and a
        // still heart.
        iv_play_stop.background = ContextCompat.getDrawable(this, R.drawable.play_stop_0)
        iv_heart_animation.background = ContextCompat.getDrawable(this, R.drawable.anim_heart_0)
    }

    override fun onPause() {
        super.onPause()
        showIdleState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player and the animation references go with the screen; the view model itself may
        // outlive it.
        viewModel.releasePlayer()
        stopBackgroundAnimation(iv_background)
        heartAnimation = null
        pulseAnimation = null
        playAnimation = null
        stopAnimation = null
    }

    private fun setupClickListener() {
        iv_play_stop.setOnClickListener {
            iv_play_stop.isClickable = false
            // The background tells the state: the play animation means the sample is playing, so
            // this click stops it, while the static frame or the stop animation means the click
            // starts playback.
            if (iv_play_stop.background == playAnimation) {
                viewModel.playing = false
                viewModel.logEvent(AnalyticsEvent.AUDIO_SAMPLE_STOP_CLICKED, PregnancyDates.secondsSince(getTimestamp()))
                iv_play_stop.background = stopAnimation
                stopAnimation?.start()

            } else {
                // Set before the animation starts so that its end listener takes the playing
                // branch.
                viewModel.playing = true
                iv_play_stop.background = playAnimation
                playAnimation?.start()
            }
        }
    }

    // Builds the frame animations in the background, then fades the button in on the UI thread
    private fun launchAnimationCoroutine() = launch {
        playAnimation = FrameAnimation(this@SampleActivity, R.drawable.play_stop_animation)
        playAnimation?.setListener(animationListener)
        stopAnimation = FrameAnimation(this@SampleActivity, R.drawable.stop_play_animation)
        stopAnimation?.setListener(animationListener)
        heartAnimation = FrameAnimation(this@SampleActivity, R.drawable.heart_animation, false)
        pulseAnimation = FrameAnimation(this@SampleActivity, R.drawable.pulse_animation, false)
        withContext(UI) {
            fadeIn(iv_play_stop)
        }
    }

    /**
     * Shared by the play and stop animations; it tells them apart only by viewModel.playing, not
     * by which animation ended.
     */
    private val animationListener = object : AnimationEndListener {
        override fun onAnimationEnd() {
            iv_play_stop.isClickable = true
            if (viewModel.playing) {
                tv_text.visibility = View.INVISIBLE
                iv_heart_animation.background = heartAnimation
                iv_pulse_animation.visibility = View.VISIBLE
                iv_pulse_animation.background = pulseAnimation
                tv_bpm_value.visibility = View.VISIBLE
                // The sound starts only after the button's play animation has finished, together
                // with the heart and pulse animations.
                viewModel.startPlayer()
                heartAnimation?.start()
                pulseAnimation?.start()
                // Restarts the timestamp when playback begins, and the seconds logged on stop are
                // counted from that timestamp.
                resetTimestamp()
            } else {
                showIdleState()
                // Without a paired doppler, stopping the sample leads on to the Doppler screen.
                if (!viewModel.isDopplerPaired) {
                    DopplerActivity.start(this@SampleActivity, 0, this@SampleActivity::class.java.simpleName)
                }
            }
        }
    }

    /**
     * Used on pause and at the end of a stop, so it must be safe to call when nothing is playing.
     */
    private fun showIdleState() {
        tv_text.visibility = View.VISIBLE
        iv_pulse_animation.visibility = View.INVISIBLE
        tv_bpm_value.visibility = View.GONE
        // Stops playback without releasing the player; release happens on the next start or in
        // onDestroy.
        viewModel.stopPlayer()
        heartAnimation?.stop()
        pulseAnimation?.stop()
        // Replaces the stopped animation with the heart's static first frame.
        iv_heart_animation.background = ContextCompat.getDrawable(this, R.drawable.anim_heart_0)
    }
}
