/*
 * Wraps Firebase Remote Config with bundled XML defaults. Fetched values take effect only after a
 * successful fetch is activated.
 */
package cz.gartelix.bhbminternalfs3.services

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import cz.gartelix.bhbminternalfs3.R
import java.util.concurrent.TimeUnit

class RemoteConfigManager {
    /**
     * Because the defaults are set here, getters return the XML values before any fetch.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance().apply {
        setConfigSettings(FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build())
        setDefaults(R.xml.remote_config_defaults)
    }

    fun fetchConfig(): Task<Void> {
        // The returned task lets callers wait for completion; a failed fetch keeps the current
        // values.
        return remoteConfig.fetch().addOnCompleteListener(OnCompleteListener {
            if (it.isSuccessful) {
                remoteConfig.activateFetched()
            }
        })
    }

    fun getPurchaseDelayMillis(): Long {
        // The remote value is in seconds, for example 30 becomes 30000 milliseconds.
        return TimeUnit.SECONDS.toMillis(remoteConfig.getLong("evolution_purchase_delay"))
    }
}
