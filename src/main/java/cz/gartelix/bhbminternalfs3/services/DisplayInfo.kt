/*
 * Reads display metrics, layout direction and today's date from a given Context, and holds the
 * date pattern constants shared with PregnancyDates.
 */
package cz.gartelix.bhbminternalfs3.services

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import java.util.Locale

import org.joda.time.DateTime

class DisplayInfo(private val context: Context) {

    private val windowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val displayMetrics: DisplayMetrics
        get() = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }

    val isRtl: Boolean
        get() = context.resources.configuration.layoutDirection ==
                View.LAYOUT_DIRECTION_RTL

    /**
     * Writes day, month and year zero-padded, e.g. day 5, month 3, year 987 gives "05 / 03 /
     * 0987".
     */
    fun getFormattedToday(): String {
        val now = DateTime.now()
        return String.format(
            Locale.getDefault(),
            DATE_FORMAT,
            now.dayOfMonth,
            now.monthOfYear,
            now.year
        )
    }

    companion object {
        /**
         * DATE_PATTERN is the Joda pattern PregnancyDates.daysSince parses with, and it matches
         * the layout DATE_FORMAT writes.
         */
        const val DATE_PATTERN = "dd / MM / yyyy"
        const val DATE_FORMAT = "%02d / %02d / %04d"
        const val DATE_PATTERN_UPPER = "DD / MM / YYYY"
    }
}
