/*
 * Gives each view model lazy access to shared helpers taken from App.components, so a helper is
 * looked up only on first use by that instance. Analytics stays private and is reached only
 * through logEvent, which BaseActivity.logEvent forwards to.
 */
package cz.gartelix.bhbminternalfs3.ui

import android.arch.lifecycle.ViewModel
import android.content.Context
import cz.gartelix.bhbminternalfs3.app.App
import cz.gartelix.bhbminternalfs3.device.HeartbeatMonitor
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker
import cz.gartelix.bhbminternalfs3.services.BpmAverager
import cz.gartelix.bhbminternalfs3.services.DisplayInfo
import cz.gartelix.bhbminternalfs3.services.HistoryDatabase
import cz.gartelix.bhbminternalfs3.services.PreferencesStore
import cz.gartelix.bhbminternalfs3.services.RemoteConfigManager
import cz.gartelix.bhbminternalfs3.services.SerialNumberRepository

/**
 * Base view model that gives its subclasses shared access to the app's helpers.
 */
open class BaseVM : ViewModel() {

    // Dependencies, resolved lazily from the application
    val bpmAverager: BpmAverager by lazy { App.components.bpmAverager }

    /**
     * Property names do not match the component fields they read: this one reads apiService, and
     * others read deviceInfo, localStorage and sharedPreferencesHelper.
     */
    val serialNumberRepository: SerialNumberRepository by lazy { App.components.apiService }

    val context: Context by lazy { App.components.context }

    val displayInfo: DisplayInfo by lazy { App.components.deviceInfo }

    val config: RemoteConfigManager by lazy { App.components.remoteConfigManager }

    val heartbeatMonitor: HeartbeatMonitor by lazy { App.components.heartbeatMonitor }

    val database: HistoryDatabase by lazy { App.components.localStorage }

    /**
     * Kept private so subclasses and activities log only through logEvent.
     */
    private val analytics: AnalyticsTracker by lazy { App.components.firebaseTracker }

    val preferences: PreferencesStore by lazy { App.components.sharedPreferencesHelper }


    // Analytics Methods
    fun logEvent(eventType: AnalyticsTracker.AnalyticsEvent, params: Any?) {
        // Params are passed on unchanged and may be null.
        analytics.logEvent(eventType, params)
    }
}
