/*
 * Screen where the user picks a conception date, saves it through ConceptionVM and goes on to
 * HeartbeatActivity. onCreate sets up the view model first, then the layout, then the two click
 * handlers. Both clicks log analytics events with the seconds since the screen's timestamp, which
 * onResume resets. The picker writes the chosen day both to the text view and to the view model's
 * selectedMillis. The save handler then branches on the text view's string. A shared handler
 * re-enables the date field after a delay, and onDestroy removes that pending callback.
 */
package cz.gartelix.bhbminternalfs3.ui.conception

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker.AnalyticsEvent
import cz.gartelix.bhbminternalfs3.services.PregnancyDates
import cz.gartelix.bhbminternalfs3.ui.BaseActivity
import cz.gartelix.bhbminternalfs3.ui.heartbeat.HeartbeatActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class ConceptionActivity : BaseActivity<ConceptionVM>() {
    private val handler = Handler()

    companion object {
        // That is 2000 ms, the lock time for the date field and for the save button after the "not
        // set" toast.
        private val CLICK_DELAY_MS = TimeUnit.SECONDS.toMillis(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before anything below reads viewModel.
        initViewModel(ConceptionVM::class.java)

        // The layout must be set before any findViewById call.
        setContentView(R.layout.activity_conception)
        setToolbarTitle()

        val tvDate = findViewById<TextView>(R.id.tv_date)
        tvDate.text = viewModel.displayDate

        bindSaveButton()
        bindDateButton()

        val ivBackground = findViewById<ImageView>(R.id.iv_background)
        startBackgroundAnimation(ivBackground)
    }

    override fun onResume() {
        super.onResume()
        resetTimestamp()
    }

    override fun onDestroy() {
        super.onDestroy()
        val ivBackground = findViewById<ImageView>(R.id.iv_background)
        stopBackgroundAnimation(ivBackground)

        // Removing the pending re-enable stops it from touching views after the activity is
        // destroyed.
        handler.removeCallbacks(enableDateButton)
    }

    private fun bindDateButton() {
        val flSetDate = findViewById<FrameLayout>(R.id.fl_set_date)
        flSetDate.setOnClickListener {
            // The seconds since the screen's timestamp are attached to the analytics events on
            // this screen.
            val seconds = PregnancyDates.secondsSince(getTimestamp())
            viewModel.logEvent(AnalyticsEvent.CONCEPTION_DATE_ENTERED, seconds)

            // Disabling the field before the dialog opens keeps repeated taps from opening several
            // pickers within CLICK_DELAY_MS.
            lockDateSelection()

            val date = viewModel.savedDate
            val calendar = Calendar.getInstance()

            // With no saved date the picker opens on today. A stored string that doesn't match
            // dateFormat makes parse throw ParseException.
            if (date.isNotEmpty()) {
                val sdf = SimpleDateFormat(viewModel.dateFormat, Locale.getDefault())
                calendar.time = sdf.parse(date)
            }

            showDatePickerDialog(this, calendar, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val tvDate = findViewById<TextView>(R.id.tv_date)
                // DatePicker months are 0-based, so March arrives as 2 and is shown as 3.
                tvDate.text = String.format(Locale.getDefault(), viewModel.dateTemplate, dayOfMonth, month + 1, year)

                // Joda months are 1-based too, so month + 1 is needed again. The value is the
                // start of that day in the default time zone.
                viewModel.selectedMillis = DateTime(year, month + 1, dayOfMonth, 0, 0).withTimeAtStartOfDay().millis
            })
        }
    }

    private fun bindSaveButton() {
        val bSave = findViewById<Button>(R.id.b_save)
        bSave.setOnClickListener {
            val seconds = PregnancyDates.secondsSince(getTimestamp())
            viewModel.logEvent(AnalyticsEvent.CONCEPTION_DATE_SAVE_CLICKED, seconds)

            val tvDate = findViewById<TextView>(R.id.tv_date)
            // The displayed string, not selectedMillis, picks the branch below, so what the text
            // view shows is what gets saved.
            val selectedDate = tvDate.text.toString()

            val days = PregnancyDates.daysSince(selectedDate)
            viewModel.logEvent(AnalyticsEvent.CONCEPTION_DAYS, days)

            // An unpicked date keeps selectedMillis at 0, so the placeholder and the unchanged saved
            // date go on to the branches below; only a picked date is checked by its millis.
            if (selectedDate == viewModel.defaultDate || selectedDate == viewModel.savedDate ||
                    PregnancyDates.isWithinPregnancy(viewModel.selectedMillis)) {
                when {
                    // The placeholder means nothing was picked and nothing was saved before.
                    selectedDate == viewModel.defaultDate -> {
                        Toast.makeText(this, R.string.date_not_set, Toast.LENGTH_SHORT).show()
                        lock(bSave, CLICK_DELAY_MS)
                    }
                    // An unchanged saved date writes nothing and only moves on.
                    selectedDate == viewModel.savedDate -> navigateTo(HeartbeatActivity::class.java)
                    else -> {
                        // This branch is only reached for a newly picked date that passed
                        // isWithinPregnancy.
                        lock(bSave)
                        // The date string and its millis are stored together, because
                        // ConceptionVM.displayDate needs both to show the saved date.
                        viewModel.setSavedDate(selectedDate)
                        viewModel.setSavedMillis(viewModel.selectedMillis)
                        // A new conception date plays the home screen's evolution animation again.
                        viewModel.setEvolutionAnimationPlayed(false)
                        navigateTo(HeartbeatActivity::class.java)
                    }
                }
            } else {
                // A picked date outside the pregnancy range is rejected and nothing is saved.
                Toast.makeText(this, R.string.date_not_valid, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The runnable is kept in a field so the same instance can be removed in onDestroy.
     */
    private val enableDateButton = Runnable {
        val flSetDate = findViewById<FrameLayout>(R.id.fl_set_date)
        flSetDate.isEnabled = true
    }

    // Disables the date field until CLICK_DELAY_MS has passed
    private fun lockDateSelection() {
        val flSetDate = findViewById<FrameLayout>(R.id.fl_set_date)
        flSetDate.isEnabled = false
        handler.postDelayed(enableDateButton, CLICK_DELAY_MS)
    }

    private fun showDatePickerDialog(context: AppCompatActivity, calendar: Calendar, listener: DatePickerDialog.OnDateSetListener) {
        // Calendar.MONTH is 0-based, which is what DatePickerDialog expects.
        val datePicker = DatePickerDialog(context, R.style.DialogTheme, listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The picker only allows days from nine months ago up to today. isWithinPregnancy still
        // checks the millis on save.
        datePicker.datePicker.minDate = PregnancyDates.nineMonthsAgoStartMillis()
        datePicker.datePicker.maxDate = PregnancyDates.todayStartMillis()

        datePicker.show()
    }
}
