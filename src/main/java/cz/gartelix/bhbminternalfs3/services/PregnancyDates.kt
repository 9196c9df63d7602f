/*
 * Computes day, month and second counts against the current moment with Joda-Time and maps a
 * pregnancy month to drawable and string resources. monthOfPregnancy yields a month clamped to
 * 1..9, which the lookup functions then take; each of them sends any value outside 1..8 to its
 * ninth entry.
 */
package cz.gartelix.bhbminternalfs3.services

import cz.gartelix.bhbminternalfs3.R

import java.io.File

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.Seconds
import org.joda.time.format.DateTimeFormat

object PregnancyDates {
    private const val MAX_MONTHS = 9
    private const val MIN_MONTH = 1
    private const val MAX_MONTH = 9

    fun now(): DateTime = DateTime.now()

    fun todayStartMillis(): Long = now().withTimeAtStartOfDay().millis

    fun nineMonthsAgoStartMillis(): Long =
        now().minusMonths(MAX_MONTHS).withTimeAtStartOfDay().millis

    /**
     * Both ends are start of day, so a timestamp later today falls outside the range.
     */
    fun isWithinPregnancy(timestamp: Long): Boolean =
        timestamp in nineMonthsAgoStartMillis()..todayStartMillis()

    /**
     * Counts whole days from the parsed date to today; a date in the future gives a negative
     * count, and one day ahead returns -1, the same value as a parse failure.
     */
    fun daysSince(date: String): Int = try {
        val parsed = DateTimeFormat.forPattern(DisplayInfo.DATE_PATTERN)
            .parseDateTime(date)
            .withTimeAtStartOfDay()
        Days.daysBetween(parsed, now().withTimeAtStartOfDay()).days
    } catch (e: Exception) {
        -1
    }

    /**
     * Counts whole elapsed months and adds one, e.g. 40 days after creation is 1 whole month, so
     * month 2; results are held to 1..9.
     */
    fun monthOfPregnancy(createdAtMillis: Long): Int {
        val months = Period(createdAtMillis, now().millis, PeriodType.months()).months
        return (months + 1).coerceIn(MIN_MONTH, MAX_MONTH)
    }

    fun monthAnimationRes(month: Int): Int = when (month) {
        1 -> R.drawable.anim_evolution_45
        2 -> R.drawable.anim_evolution_46
        3 -> R.drawable.anim_evolution_47
        4 -> R.drawable.anim_evolution_48
        5 -> R.drawable.anim_evolution_49
        6 -> R.drawable.anim_evolution_50
        7 -> R.drawable.anim_evolution_51
        8 -> R.drawable.anim_evolution_52
        else -> R.drawable.anim_evolution_53
    }

    fun monthPregnancyStringRes(month: Int): Int = when (month) {
        1 -> R.string.first_pregnancy_month
        2 -> R.string.second_pregnancy_month
        3 -> R.string.third_pregnancy_month
        4 -> R.string.fourth_pregnancy_month
        5 -> R.string.fifth_pregnancy_month
        6 -> R.string.sixth_pregnancy_month
        7 -> R.string.seventh_pregnancy_month
        8 -> R.string.eight_pregnancy_month
        else -> R.string.ninth_pregnancy_month
    }

    fun monthTextRes(month: Int): Int = when (month) {
        1 -> R.string.first_month_text
        2 -> R.string.second_month_text
        3 -> R.string.third_month_text
        4 -> R.string.fourth_month_text
        5 -> R.string.fifth_month_text
        6 -> R.string.sixth_month_text
        7 -> R.string.seventh_month_text
        8 -> R.string.eighth_month_text
        else -> R.string.ninth_month_text
    }

    // Months 1..9 map to 26..34; any other value maps to 34.
    fun monthOffset(month: Int): Int =
        if (month !in MIN_MONTH..MAX_MONTH) 34 else 25 + month

    /**
     * Negative when start lies after the current moment.
     */
    fun secondsSince(start: DateTime): Int = Seconds.secondsBetween(start, now()).seconds

    fun deleteFile(path: String): Boolean = File(path).delete()
}
