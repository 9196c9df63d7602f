package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.services.BpmAverager;
import cz.gartelix.bhbminternalfs3.services.DisplayInfo;
import cz.gartelix.bhbminternalfs3.services.HistoryDatabase;
import cz.gartelix.bhbminternalfs3.services.PreferencesStore;

/**
 * Module for the app's local services. It keeps the application context, so it does not hold on
 * to an activity passed in.
 */
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each provide method makes a new instance per call. A single shared one relies on the
     * component keeping it.
     */
    public BpmAverager provideBpmAverager() {
        return new BpmAverager();
    }

    /**
     * Uses the context handed in by the graph, not the field.
     */
    public DisplayInfo provideDeviceInfo(Context context) {
        return new DisplayInfo(context);
    }

    public HistoryDatabase provideLocalStorage(Context context) {
        return new HistoryDatabase(context);
    }

    public PreferencesStore provideSharedPreferencesHelper(Context context) {
        return new PreferencesStore(context);
    }
}
