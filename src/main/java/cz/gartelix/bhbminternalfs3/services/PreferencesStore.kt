/*
 * Stores app settings in a private SharedPreferences file, behind typed properties. Unset values
 * read as "", 0 or false. Writes use apply, so they are saved in the background. Creating the
 * store clears every value whenever the stored schema number differs from the one in the code.
 */
package cz.gartelix.bhbminternalfs3.services

import android.content.Context
import android.content.SharedPreferences

class PreferencesStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("cz.gartelix.babyheartbeats.shared.preferences", Context.MODE_PRIVATE)


    // Stored preferences are wiped whenever the stored version differs
    init {
        // A fresh file reads 0 here, which differs from 1, so a first run clears the empty file
        // and writes 1; raising this number wipes the conception date, the pairing flag and the
        // user id on the next start.
        val tinyDbVersion = 1

        if (getInt("TINY_DB_VERSION_NAME") != tinyDbVersion) {
            clearAll()
            putInt("TINY_DB_VERSION_NAME", tinyDbVersion)
        }
    }

    /**
     * An empty string means no date has been saved.
     */
    var conceptionDate: String
        get() = getString("CONCEPTION_DATE")
        set(value) = putString("CONCEPTION_DATE", value)

    var conceptionTimestamp: Long
        get() = getLong("CONCEPTION_TIMESTAMP")
        set(conceptionTimestamp) = putLong("CONCEPTION_TIMESTAMP", conceptionTimestamp)

    var isDopplerPaired: Boolean
        get() = getBoolean("DOPPLER_PAIRED")
        set(paired) = putBoolean("DOPPLER_PAIRED", paired)

    var analyticsUserId: String
        get() = getString("analytics_user_id")
        set(value) = putString("analytics_user_id", value)

    private fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    private fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    private fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    private fun getString(key: String): String {
        // The null fallback keeps the non-null String contract even if the stored entry is null.
        return prefs.getString(key, "") ?: ""
    }

    private fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    private fun getInt(key: String): Int {
        return prefs.getInt(key, 0)
    }

    private fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    private fun getLong(key: String): Long {
        return prefs.getLong(key, 0)
    }

    private fun clearAll() {
        prefs.edit().clear().apply()
    }
}
