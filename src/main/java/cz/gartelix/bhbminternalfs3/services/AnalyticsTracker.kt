/*
 * Sends named analytics events to Firebase, with an optional single parameter. The value is stored
 * under the key "value", and only Int, String and Boolean are written. A value of any other type
 * sends an empty bundle, and a null value sends no parameters at all.
 */
package cz.gartelix.bhbminternalfs3.services

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(private val firebaseAnalytics: FirebaseAnalytics) {


    fun logEvent(eventType: AnalyticsEvent, value: Any?) {
        if (value != null) {

            val bundle = Bundle()
            // A value such as a Long or a Double matches no branch, so the event is logged with an
            // empty bundle rather than with no bundle.
            when (value) {
                is Int -> bundle.putInt("value", value)
                is String -> bundle.putString("value", value)
                is Boolean -> bundle.putBoolean("value", value)
            }

            firebaseAnalytics.logEvent(eventType.event, bundle)
        } else {
            firebaseAnalytics.logEvent(eventType.event, null)
        }

    }

    /**
     * Each constant carries the event name that is sent to Firebase, so renaming a constant does
     * not change the logged name.
     */
    enum class AnalyticsEvent(val event: String) {
        CONCEPTION_DATE_SAVE_CLICKED("conception_date_save_clicked"),
        CONCEPTION_DATE_ENTERED("conception_date_entered"),
        CONCEPTION_DAYS("conception_days"),
        HEARTBEAT_HAMBURGER_MENU_CLICKED("heartbeat_hamburger_menu_clicked"),
        HEARTBEAT_AUDIO_SAMPLE_CLICKED("heartbeat_audio_sample_clicked"),
        HEARTBEAT_RECORDING_CLICKED("heartbeat_recording_clicked"),
        HEARTBEAT_PREGNANCY_INFO_CLICKED("heartbeat_pregnancy_info_clicked"),
        AUDIO_SAMPLE_STOP_CLICKED("audio_sample_stop_clicked"),
        PAIR_CONNECT_SUCCESSFUL("pair_connect_successful"),
        RECORDING_STOP_CLICKED("recording_stop_clicked"),
        EVOLUTION_INFO_PURCHASE_DISPLAYED("evolution_info_purchase_displayed"),
        HAMBURGER_MENU_ITEM_CLICKED("hamburger_menu_item_clicked"),
        DOPPLER_PAIR_CLICKED("doppler_pair_clicked"),
        DOPPLER_PURCHASE_CLICKED("doppler_purchase_clicked"),
        DOPPLER_PURCHASE_ORIGIN("doppler_purchase_origin");


    }
}
