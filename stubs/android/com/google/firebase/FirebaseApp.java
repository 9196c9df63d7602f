package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (firebase-common). The Maven registry this project builds
 * from does not serve com.google.firebase, so the few Firebase classes the app calls are compiled
 * from this source root instead. It only holds the application context that the other
 * stand-ins (FirebaseRemoteConfig) read, like the real default app does.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Initialises the default app with the given context's application context. A call with the
     * same application context returns the existing app; a new application (a new process, or a
     * new test application under Robolectric) replaces it.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext();
        // Firebase keeps the first default app and returns it; here, another application context
        // replaces it.
        if (instance == null || instance.applicationContext != appContext) {
            instance = new FirebaseApp(appContext);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                    + " Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
