/*
 * Runs the heartbeat home screen. It shows the current month of pregnancy, plays the evolution
 * animation until it has finished once, reflects Doppler pairing and connection state, and routes
 * to other screens from a drawer menu and two tappable areas. onCreate prepares the view model,
 * listeners, drawer and the dopplerConnected observer, and onResume recomputes the month from the
 * conception timestamp and refreshes the views. The view model keeps state across resumes, such as
 * whether the animation has played. Clicks and drawer opens log analytics events with the seconds
 * since a stored timestamp, which is then reset so the next measurement starts fresh.
 */
package cz.gartelix.bhbminternalfs3.ui.heartbeat

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.view.Gravity
import android.view.MenuItem
import android.view.View

import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker.AnalyticsEvent
import cz.gartelix.bhbminternalfs3.services.PregnancyDates.monthAnimationRes
import cz.gartelix.bhbminternalfs3.services.PregnancyDates.monthOfPregnancy
import cz.gartelix.bhbminternalfs3.services.PregnancyDates.monthOffset
import cz.gartelix.bhbminternalfs3.services.PregnancyDates.monthPregnancyStringRes
import cz.gartelix.bhbminternalfs3.services.PregnancyDates.secondsSince
import cz.gartelix.bhbminternalfs3.ui.BaseActivity
import cz.gartelix.bhbminternalfs3.ui.animation.AnimationEndListener
import cz.gartelix.bhbminternalfs3.ui.animation.FrameAnimation
import cz.gartelix.bhbminternalfs3.ui.conception.ConceptionActivity
import cz.gartelix.bhbminternalfs3.ui.doppler.DopplerActivity
import cz.gartelix.bhbminternalfs3.ui.evolution.EvolutionActivity
import cz.gartelix.bhbminternalfs3.ui.history.HistoryActivity
import cz.gartelix.bhbminternalfs3.ui.recording.RecordingActivity
import cz.gartelix.bhbminternalfs3.ui.sample.SampleActivity
import cz.talsator.massdkandroid.drawer.DrawerMenu

import kotlinx.android.synthetic.main.activity_heartbeat.*
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext

/**
 * The viewModel property comes from BaseActivity and is only usable after initViewModel runs in
 * onCreate, so every setup step that reads it follows that call.
 */
class HeartbeatActivity : BaseActivity<HeartbeatVM>() {

    /**
     * Stays null until showEvolution takes its unplayed branch, which is why onStop stops it
     * through a safe call.
     */
    private var animation: FrameAnimation? = null
    /**
     * Assigned in setupDrawer during onCreate; onOptionsItemSelected reads it, so it must be set
     * before any menu item can be selected.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    private val dopplerObserver: Observer<Boolean?> = object : Observer<Boolean?> {

        override fun onChanged(value: Boolean?) {
            updateDopplerState(value)
        }

        // Only null and true change the views; a false value returns early, so the text and icon
        // keep whatever they last showed.
        private fun updateDopplerState(connected: Boolean?) {
            when (connected) {
                null -> {
                    doppler_text.text = getString(R.string.doppler_disconnected)
                    doppler_indicator.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable
                            .doppler_disconnected))
                }
                true -> {
                    doppler_text.text = getString(R.string.doppler_connected)
                    doppler_indicator.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable
                            .doppler_connected))
                }
                else -> return
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heartbeat)

        initViewModel(HeartbeatVM::class.java)
        setToolbarTitle(R.string.menu_beats)

        // The remote config fetch starts before the click listeners are set up, so it runs while
        // the rest of the screen is prepared.
        viewModel.fetchRemoteConfig()

        setupMenuItems()
        setupInfoClickListener()
        setupDrawer()
        setupEvolutionSize()
        setupAudioSampleButton()

        startBackgroundAnimation(iv_background)
        observeData(viewModel.dopplerConnected, dopplerObserver)
    }

    /**
     * The month is computed once and passed to both display calls, so the label and the evolution
     * image always agree.
     */
    override fun onResume() {
        super.onResume()
        dm_menu?.refresh()
        setRecordingMode(viewModel.isDopplerPaired)
        val monthOfPregnancy = monthOfPregnancy(viewModel.conceptionTimestamp)
        showMonthsPregnant(monthOfPregnancy)
        // showEvolution reads evolutionAnimationPlayed, so it must follow the flag kept by the view
        // model across resumes.
        showEvolution(monthOfPregnancy)
        updateDopplerInfo()
        resetTimestamp()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle gets the first chance to handle the home button, which opens or closes the
        // drawer; other items fall through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Hiding the progress bar and stopping the animation here means an animation still
        // building or playing does not keep running while the screen is hidden.
        pb_progress.visibility = View.GONE
        animation?.stop()
        dl_layout?.closeDrawer(Gravity.START)
    }

    override fun onBackPressed() {
        // Back closes the drawer when its menu is visible and only leaves the screen when the
        // drawer is already closed or absent.
        if (dl_layout != null && dm_menu != null && dm_menu.isShown) {
            dl_layout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopBackgroundAnimation(iv_background)
    }

    private fun setRecordingMode(isRecordingMode: Boolean) {
        if (isRecordingMode) {
            b_audio_sample_record.text = getString(R.string.recording)
            ll_doppler_info.visibility = View.VISIBLE
        } else {
            b_audio_sample_record.text = getString(R.string.audio_sample)
            // INVISIBLE rather than GONE keeps the space of the Doppler info row, so the layout
            // does not shift between paired and unpaired states.
            ll_doppler_info.visibility = View.INVISIBLE
        }
    }

    private fun showMonthsPregnant(month: Int) {
        tv_months_pregnant.setText(monthPregnancyStringRes(month))
    }

    private fun showEvolution(monthOfPregnancy: Int) {
        when (viewModel.evolutionAnimationPlayed) {
            true -> {
                pb_progress.visibility = View.GONE
                // Already played, so the month's still drawable replaces any running animation
                // and the progress bar is hidden.
                iv_pregnancy_evolution.background = ContextCompat.getDrawable(this, monthAnimationRes(monthOfPregnancy))
            }
            else -> {
                fadeIn(ll_doppler_info)
                fadeIn(b_audio_sample_record)
                pb_progress.visibility = View.VISIBLE
                // The FrameAnimation is built inside launch, away from the main thread, and only
                // the view changes below move back to the UI context. Until the end listener sets
                // the flag, each resume takes this branch again and replaces the animation field
                // with a new one.
                launch {
                    animation = FrameAnimation(this@HeartbeatActivity, R.drawable.evolution_animation,
                            true, monthOffset(monthOfPregnancy)).apply {
                        setListener(object : AnimationEndListener {
                            override fun onAnimationEnd() {
                                // Marking the animation played at the end means later calls
                                // take the branch above and show the static drawable for the month
                                // instead of replaying the animation.
                                viewModel.evolutionAnimationPlayed = true
                            }
                        })
                    }
                    // Views may only be changed on the main thread, so setting the background and
                    // starting the animation happen in this block.
                    withContext(UI) {
                        pb_progress.visibility = View.GONE
                        iv_pregnancy_evolution.background = animation
                        fadeIn(iv_pregnancy_evolution)
                        animation?.start()
                    }
                }
            }
        }
    }

    private fun updateDopplerInfo() {
        // When no device is paired nothing happens here, and the row keeps the INVISIBLE state set
        // by setRecordingMode.
        if (viewModel.isDopplerPaired) {
            ll_doppler_info.visibility = View.VISIBLE
            viewModel.registerCallback()
            // The callback is registered before connecting to the paired device, so the resulting
            // state change reaches it; swapping these two calls could lose that update.
            viewModel.connectToPairedDevice()
        }
    }

    private fun setupInfoClickListener() {
        ll_info.setOnClickListener { _ ->
            val seconds = secondsSince(getTimestamp())
            viewModel.logEvent(AnalyticsEvent.HEARTBEAT_PREGNANCY_INFO_CLICKED, seconds)
            resetTimestamp()
            // The view is disabled before navigating, so a second quick tap does not fire this
            // listener again.
            ll_info.isEnabled = false
            lock(ll_info)
            navigateTo(EvolutionActivity::class.java)
        }
    }

    private fun setupEvolutionSize() {
        iv_pregnancy_evolution.layoutParams.width = viewModel.evolutionWidth
        iv_pregnancy_evolution.layoutParams.height = viewModel.evolutionHeight
        // Changing the layout params fields alone does not trigger a new layout pass;
        // requestLayout makes the new size take effect.
        iv_pregnancy_evolution.requestLayout()
    }

    private fun setupDrawer() {
        drawerToggle = object : ActionBarDrawerToggle(this@HeartbeatActivity, dl_layout, R.string.drawer_open,
                R.string.drawer_close) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Logged on open; the timestamp is reset only when the drawer closes, so the seconds
                // are counted from the prior timestamp for the whole time the drawer is open.
                val seconds = secondsSince(getTimestamp())
                viewModel.logEvent(AnalyticsEvent.HEARTBEAT_HAMBURGER_MENU_CLICKED, seconds)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                resetTimestamp()
            }
        }
        drawerToggle.isDrawerIndicatorEnabled = true
        dl_layout.addDrawerListener(drawerToggle)
        // syncState makes the indicator match the drawer's current open or closed state after the
        // listener is attached.
        drawerToggle.syncState()
    }

    private fun setupAudioSampleButton() {
        b_audio_sample_record.setOnClickListener { _ ->
            val seconds = secondsSince(getTimestamp())
            // Seconds are captured before the button is disabled, and the timestamp is reset only
            // after navigation has been requested, so the logged value covers the time up to the
            // tap.
            b_audio_sample_record.isEnabled = false
            lock(b_audio_sample_record)
            // Paired devices lead to recording and unpaired ones to the sample screen, and each
            // path logs its own event.
            when (viewModel.isDopplerPaired) {
                true -> {
                    viewModel.logEvent(AnalyticsEvent.HEARTBEAT_RECORDING_CLICKED, seconds)
                    navigateTo(RecordingActivity::class.java)
                }
                else -> {
                    viewModel.logEvent(AnalyticsEvent.HEARTBEAT_AUDIO_SAMPLE_CLICKED, seconds)
                    navigateTo(SampleActivity::class.java)
                }
            }
            resetTimestamp()
        }
    }

    private fun setupMenuItems() {
        // Items are looked up by position 0 to 4; if the menu or an item is absent, the safe calls
        // skip wiring that item.
        dm_menu?.getDefaultItem(0)?.setOnClickListener {
            viewModel.logEvent(AnalyticsEvent.HAMBURGER_MENU_ITEM_CLICKED, "conception")
            navigateTo(ConceptionActivity::class.java)
        }
        // Destination follows pairing like the audio sample button, but this item always logs
        // "recording", and it neither disables itself nor touches the timestamp.
        dm_menu?.getDefaultItem(1)?.setOnClickListener {
            viewModel.logEvent(AnalyticsEvent.HAMBURGER_MENU_ITEM_CLICKED, "recording")
            val destination = when (viewModel.isDopplerPaired) {
                true -> RecordingActivity::class.java
                else -> SampleActivity::class.java
            }
            navigateTo(destination)
        }
        dm_menu?.getDefaultItem(2)?.setOnClickListener {
            viewModel.logEvent(AnalyticsEvent.HAMBURGER_MENU_ITEM_CLICKED, "history")
            navigateTo(HistoryActivity::class.java)
        }
        dm_menu?.getDefaultItem(3)?.setOnClickListener {
            viewModel.logEvent(AnalyticsEvent.HAMBURGER_MENU_ITEM_CLICKED, "fetal")
            navigateTo(EvolutionActivity::class.java)
        }
        dm_menu?.getDefaultItem(4)?.setOnClickListener {
            viewModel.logEvent(AnalyticsEvent.HAMBURGER_MENU_ITEM_CLICKED, "doppler")
            // DopplerActivity mode: 2 in recording mode, 1 otherwise
            val dopplerMode = when (viewModel.isDopplerPaired) {
                true -> 2
                else -> 1
            }
            // The third argument is this screen's simple class name, "HeartbeatActivity".
            DopplerActivity.start(this, dopplerMode, this@HeartbeatActivity.javaClass.simpleName)
        }
    }

}
