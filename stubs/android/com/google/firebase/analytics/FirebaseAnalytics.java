package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (firebase-analytics). The Maven registry this project builds
 * from does not serve com.google.firebase, so this class takes its place with the members the app
 * and the SDK call. Nothing is sent anywhere: the events are kept in memory, in order, so a test
 * can read them through {@link #getLoggedEvents()}.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Context applicationContext;
    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private volatile String userId;

    private FirebaseAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * One instance per application; a new application (a new test application under Robolectric)
     * gets a fresh instance with no events.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.applicationContext != appContext) {
            instance = new FirebaseAnalytics(appContext);
        }
        return instance;
    }

    /**
     * Records the event. The bundle is copied, so later changes by the caller do not show; a null
     * bundle stays null.
     */
    public void logEvent(String name, Bundle params) {
        // Any name and any parameters are kept, without the checks Firebase Analytics makes on
        // event names and values.
        events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }

    public void setUserId(String id) {
        userId = id;
    }

    /** The user id last set, or null. */
    public String getUserId() {
        return userId;
    }

    /** A snapshot of the events logged so far, oldest first. */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /** One logged event: its name and its parameters (null when logged without any). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
