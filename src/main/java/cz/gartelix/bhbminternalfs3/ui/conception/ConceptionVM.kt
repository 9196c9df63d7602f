package cz.gartelix.bhbminternalfs3.ui.conception

import cz.gartelix.bhbminternalfs3.app.App
import cz.gartelix.bhbminternalfs3.ui.BaseVM

class ConceptionVM : BaseVM() {
    var selectedMillis: Long = 0
    val dateFormat: String = utils.dateFormat
    val defaultDate: String = utils.defaultDate
    val dateTemplate: String = utils.dateTemplate
    // The saved date is shown only when both the date and its millis are stored
    val displayDate: String = if (savedDate.isEmpty() || savedMillis == 0L) utils.defaultDate else savedDate

    fun setSavedDate( value: String) {
        preferences.conceptionDate = value
    }
    fun setDateConfirmed(b: Boolean) {
        // Writes a global flag on App rather than a stored preference, so it is lost when the
        // process ends.
        App.isInitialized = b
    }

    val savedDate: String
        get() {
            return preferences.conceptionDate
        }

    fun setSavedMillis( l: Long) {
        preferences.conceptionMillis = l
    }

    val savedMillis: Long
        get() {
            return preferences.conceptionMillis
        }

}
