/*
 * Builds the Firebase-side services: a remote config manager, the analytics instance with a user
 * id kept in the preferences, and a tracker wrapping an analytics instance, here the one
 * provideFirebaseAnalytics returns.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker;
import cz.gartelix.bhbminternalfs3.services.PreferencesStore;
import cz.gartelix.bhbminternalfs3.services.RemoteConfigManager;

import java.util.UUID;

/**
 * Module for Firebase: remote config and analytics.
 */
public class AnalyticsModule {

    public RemoteConfigManager provideRemoteConfigManager() {
        return new RemoteConfigManager();
    }

    /**
     * Analytics runs under an id made once per installation and kept in the preferences.
     */
    public FirebaseAnalytics provideFirebaseAnalytics(Context context, PreferencesStore prefs) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        // An empty stored id means none was made yet; the first call stores a random UUID, and
        // later calls find it and reuse it.
        if (prefs.getAnalyticsUserId().isEmpty()) {
            prefs.setAnalyticsUserId(UUID.randomUUID().toString());
        }
        analytics.setUserId(prefs.getAnalyticsUserId());
        return analytics;
    }

    public AnalyticsTracker provideFirebaseTracker(FirebaseAnalytics analytics) {
        return new AnalyticsTracker(analytics);
    }
}
