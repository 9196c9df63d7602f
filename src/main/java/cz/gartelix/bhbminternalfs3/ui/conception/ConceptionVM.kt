/*
 * Holds the conception screen's state: the picked but unsaved millis, the date pattern strings,
 * and the saved date and millis, which are read from and written to preferences on every access.
 */
package cz.gartelix.bhbminternalfs3.ui.conception

import cz.gartelix.bhbminternalfs3.app.App
import cz.gartelix.bhbminternalfs3.services.DisplayInfo
import cz.gartelix.bhbminternalfs3.ui.BaseVM

class ConceptionVM : BaseVM() {
    /**
     * This stays 0 until the dialog sets a date, which the activity's save check relies on.
     */
    var selectedMillis: Long = 0
    val dateFormat: String = DisplayInfo.DATE_PATTERN
    val defaultDate: String = DisplayInfo.DATE_PATTERN_UPPER
    val dateTemplate: String = DisplayInfo.DATE_FORMAT
    // The saved date is shown only when both the date and its millis are stored
    val displayDate: String = if (savedDate.isEmpty() || savedMillis == 0L) DisplayInfo.DATE_PATTERN_UPPER else savedDate

    fun setSavedDate( value: String) {
        preferences.conceptionDate = value
    }
    fun setEvolutionAnimationPlayed(played: Boolean) {
        // This flag is kept on App, not in preferences.
        App.evolutionAnimationPlayed = played
    }

    val savedDate: String
        get() {
            return preferences.conceptionDate
        }

    fun setSavedMillis( millis: Long) {
        preferences.conceptionTimestamp = millis
    }

    val savedMillis: Long
        get() {
            return preferences.conceptionTimestamp
        }

}
