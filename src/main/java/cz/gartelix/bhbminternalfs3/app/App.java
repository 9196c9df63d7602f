package cz.gartelix.bhbminternalfs3.app;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import cz.gartelix.bhbminternalfs3.R;
import cz.gartelix.bhbminternalfs3.di.AppComponent;
import cz.gartelix.bhbminternalfs3.di.AppComponent2;
import cz.gartelix.bhbminternalfs3.di.AppModule;
import cz.gartelix.bhbminternalfs3.di.NetworkModule;
import cz.talsator.massdkandroid.about.AboutFamily;
import cz.talsator.massdkandroid.drawer.menu.MenuConfig;
import cz.talsator.massdkandroid.drawer.menu.MenuItem;
import cz.talsator.massdkandroid.util.AppConfig;

import java.util.Arrays;

/**
 * Builds the app's graph and starts the SDK before any screen is shown. The graph and the flag
 * are static, so view models and adapters reach them through the class.
 */
public class App extends Application {

    /**
     * The doppler backend's base URL is read from this Java system property.
     */
    private static final String DOPPLER_SERVER_URL_PROPERTY = "doppler.server.url";
    /**
     * Used when the system property is not set, since System.getProperty returns this default
     * then.
     */
    private static final String DOPPLER_SERVER_URL_DEFAULT = "https://api.service.example/";

    /**
     * Placeholders for the SDK: the app hash (apps lists and account requests), the billing key
     * and the feedback e-mail recipient.
     */
    private static final String SDK_APP_HASH = "bhbminternalfs3";
    private static final String SDK_BILLING_KEY = "billing-key-placeholder";
    private static final String SDK_FEEDBACK_EMAIL = "feedback@service.example";

    /**
     * Null until onCreate runs.
     */
    public static AppComponent components;

    /**
     * Process-wide, not persisted: true once the evolution animation has played, after which the
     * home screen shows the month's still picture.
     */
    public static boolean evolutionAnimationPlayed;

    public static AppComponent getComponents() {
        return components;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Built first in onCreate, so screens can read components as soon as they start.
        components = AppComponent2.builder()
                .appModule(new AppModule(this))
                .networkModule(new NetworkModule(System.getProperty(DOPPLER_SERVER_URL_PROPERTY, DOPPLER_SERVER_URL_DEFAULT)))
                .build();

        // FirebaseApp is set up before AppConfig.init, which is handed
        // FirebaseAnalytics.getInstance(this).
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppConfig.init(this, SDK_APP_HASH, AboutFamily.MASTER, FirebaseAnalytics.getInstance(this),
                SDK_BILLING_KEY, SDK_FEEDBACK_EMAIL);

        // The five default drawer rows, in the order HeartbeatActivity wires them by index.
        MenuConfig drawerConfig = new MenuConfig.Builder().build();
        drawerConfig.setVisible(true);
        // Arrays.asList gives a fixed-size list, so rows cannot be added to or removed from it
        // later.
        drawerConfig.setItems(Arrays.asList(
                new MenuItem(getString(R.string.menu_item_conception), R.drawable.ic_drawer_conception),
                new MenuItem(getString(R.string.menu_item_recording), R.drawable.ic_drawer_recording),
                new MenuItem(getString(R.string.menu_item_history), R.drawable.ic_drawer_history),
                new MenuItem(getString(R.string.menu_item_fetal_evolution), R.drawable.ic_drawer_fetal_evolution),
                new MenuItem(getString(R.string.menu_item_doppler), R.drawable.ic_drawer_doppler)));
        AppConfig.setDrawerConfig(drawerConfig);
    }
}
