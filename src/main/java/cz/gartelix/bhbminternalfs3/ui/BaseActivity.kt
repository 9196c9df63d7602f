package cz.gartelix.bhbminternalfs3.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.ResourceIds.ViewIds
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker
import cz.gartelix.bhbminternalfs3.services.PregnancyDates
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit

/**
 * Base class for activities, a central place for frequently used methods and variables.
 */
abstract class BaseActivity<T : BaseVM> : AppCompatActivity() {
    /**
     * Starts at construction time until resetTimestamp replaces it.
     */
    private var timestamp = DateTime()
    lateinit var viewModel: T
        private set

    // Helper initialization method
    fun initViewModel(type: Class<T>) {
        viewModel = ViewModelProviders.of(this).get(type)
    }

    /**
     * Observes the given [MutableLiveData] with this activity as the lifecycle owner.
     */
    fun <R> observeData(data: MutableLiveData<R>, observer: Observer<R>) =
        data.observe(this, observer)

    // Returns to previous screen
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar's up arrow is handled here, and it behaves like the back key.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // Opens a new screen
    fun navigateTo(target: Class<*>) = startActivity(Intent(this, target))

    // Restarts the task with the given activity as its root and closes this one
    fun restartTo(target: Class<*>) {
        // The new activity becomes the root of a cleared task, so back does not return to earlier
        // screens.
        startActivity(Intent.makeRestartActivityTask(ComponentName(this, target)))
        finish()
    }

    /**
     * Sets up the toolbar with a back arrow and sets its title from the given string resource.
     * Note: Only works in subclasses whose layout contains the toolbar views.
     * @param titleRes The String resId to be set as toolbar title.
     */
    fun setToolbarTitle(titleRes: Int = -1) =
        try {
            setSupportActionBar(findViewById<Toolbar>(ViewIds.t_toolbar))
            // The built-in title is hidden because the layout's own text view shows it.
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true) // shows the back arrow
                setDisplayShowTitleEnabled(false)
                // With the default of -1 getString throws, the exception is caught below and
                // printed, and the title stays unset.
                findViewById<TextView>(ViewIds.tv_toolbar_title)?.text = getString(titleRes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    // Closes current focused keyboard
    fun hideKeyboard() = currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(it.windowToken, 0)
    }

    // Shows the image view and starts its animated background
    fun startBackgroundAnimation(imageView: ImageView): Job {
        imageView.visibility = View.VISIBLE
        // The returned job lets the caller cancel before the drawable is attached; it does not
        // stop a running animation.
        return launch {
            // The drawable is loaded off the UI thread; the cast fails if the resource is not an
            // animation list.
            val drawable = ContextCompat.getDrawable(this@BaseActivity, R.drawable.background_animation) as AnimationDrawable
            drawable.apply {
                // Fade time between frames
                setEnterFadeDuration(fadeInDuration)
                setExitFadeDuration(fadeOutDuration)
            }
            // Views may only be touched on the UI thread, so assignment and start happen there.
            withContext(UI) {
                // Set and start the animation on the UI thread
                imageView.background = drawable
                drawable.start()
            }
        }
    }

    // Stops the animation and removes the background of the given image view
    fun stopBackgroundAnimation(imageView: ImageView) {
        imageView.apply {
            // Clearing the background also drops the reference to the running drawable.
            clearAnimation()
            background = null
        }
    }

    // Sets a fadeIn effect on a given [View]
    fun fadeIn(view: View) {
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .duration = fadeDuration
    }

    /**
     * Disables a given view and enables it again after a given delay.
     * @param view The view to disable.
     * @param timeout Delay time before enabling the given view.
     * @return true if enabling the view again was scheduled.
     */
    fun lock(view: View, timeout: Long = lockDelay) =
        view.run { isEnabled = false }.run {
            // The handler binds to the calling thread's looper, so this must be called from a
            // thread that has one, such as the UI thread.
            Handler().postDelayed({
                view.run { isEnabled = true }
            }, timeout)
        }

    // Logs an event through the view model's analytics
    fun logEvent(eventType: AnalyticsTracker.AnalyticsEvent, params: Any? = null) {
        viewModel.logEvent(eventType, params)
    }

    // Get the timestamp of this activity
    fun getTimestamp() = timestamp
    fun resetTimestamp() {
        timestamp = PregnancyDates.now()
    }

    companion object {
        // Integers because of [AnimationDrawable]
        val fadeInDuration = TimeUnit.SECONDS.toMillis(1).toInt() // Milliseconds
        val fadeOutDuration = TimeUnit.SECONDS.toMillis(1).toInt() // Milliseconds

        /**
         * Converting milliseconds to milliseconds leaves 500 unchanged; the form mirrors the other
         * constants.
         */
        private val lockDelay = TimeUnit.MILLISECONDS.toMillis(500) // Milliseconds
        /**
         * Long because ViewPropertyAnimator's duration takes a Long; 1000 ms.
         */
        private val fadeDuration = TimeUnit.SECONDS.toMillis(1)
    }
}
