/*
 * Holds app-wide settings and the dependency component in static fields for the rest of the code
 * to read. init must run before the getters: apart from the drawer configuration, every field is
 * set only there and stays null until then. The drawer configuration is set on its own through
 * setDrawerConfig.
 */
package cz.talsator.massdkandroid.util;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.talsator.massdkandroid.about.AboutFamily;
import cz.talsator.massdkandroid.component.AppComponent;
import cz.talsator.massdkandroid.component.AppModule;
import cz.talsator.massdkandroid.component.DaggerAppComponent;
import cz.talsator.massdkandroid.drawer.menu.MenuConfig;

@SuppressWarnings("WeakerAccess")
public final class AppConfig {
    /**
     * Must be set by init before AppUtils.logSelectContent is called, because that method uses it
     * without a check.
     */
    private static FirebaseAnalytics analytics;
    private static AboutFamily aboutConfig;
    private static String feedbackEmail;
    private static String appToken;
    private static String language;

    private static AppComponent appComponent;
    private static MenuConfig drawerConfig;

    /**
     * The feedback email is kept for the rate dialog, and type goes only to AppModule.
     */
    public static void init(Context context, String appToken, AboutFamily aboutConfig, FirebaseAnalytics analytics, String type, String feedbackEmail) {
        AppConfig.analytics = analytics;
        AppConfig.appToken = appToken;
        // The language is read once, so a later change of locale is not reflected until init runs
        // again.
        AppConfig.language = AppUtils.getDeviceLanguage();
        AppConfig.aboutConfig = aboutConfig;
        AppConfig.feedbackEmail = feedbackEmail;

        appComponent = DaggerAppComponent.builder().setAppModule(new AppModule(context, type)).build();
    }

    public static String getAppToken() {
        return appToken;
    }

    /**
     * Returns the same stored token as getAppToken; there is no separate app id field.
     */
    public static String getAppId() {
        return appToken;
    }

    public static String getLanguage() {
        return language;
    }

    public static AboutFamily getAboutConfig() {
        return aboutConfig;
    }

    public static String getFeedbackEmail() {
        return feedbackEmail;
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public static MenuConfig getDrawerConfig() {
        return drawerConfig;
    }

    public static void setDrawerConfig(MenuConfig drawerConfig) {
        AppConfig.drawerConfig = drawerConfig;
    }
}
