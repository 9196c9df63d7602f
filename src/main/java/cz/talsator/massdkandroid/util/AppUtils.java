/*
 * Static helpers for package lookups, launching apps and store pages, analytics logging and
 * password hashing. sha256Bytes and toHex work together to turn a password into the hex digest
 * that the presenters send. logSelectContent depends on AppConfig.init having supplied the
 * analytics instance.
 */
package cz.talsator.massdkandroid.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;

import cz.talsator.massdkandroid.R;

import okhttp3.MediaType;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppUtils {
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Returns the default locale's language code, for example "en" when the default locale is
     * English.
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static CharSequence getAppLabel(Context context) {
        final PackageManager pm = context.getPackageManager();

        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of this app's own package fails, the err_app_name string is returned
            // instead of a label.
            return context.getString(R.string.err_app_name);
        }
        return pm.getApplicationLabel(ai);
    }

    public static Drawable getAppIcon(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Resources res = context.getPackageManager().getResourcesForApplication(applicationInfo);
            // API 18 and above requests the xxxhdpi variant of the launcher icon; older versions
            // get the xhdpi one.
            return res.getDrawableForDensity(applicationInfo.icon, Build.VERSION.SDK_INT >= 18 ? DisplayMetrics.DENSITY_XXXHIGH : DisplayMetrics.DENSITY_XHIGH);
        } catch (PackageManager.NameNotFoundException e) {
            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_menu_share, null);
        }
    }

    public static byte[] sha256Bytes(String base) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }

        digest.reset();
        // getBytes uses the platform default charset, so that charset decides how non-ASCII
        // characters are hashed. The digest is always 32 bytes.
        return digest.digest(base.getBytes());
    }

    public static String toHex(byte[] bytes) {
        // Signum 1 makes BigInteger read the bytes as unsigned, so a leading 0xFF does not make
        // the number negative.
        BigInteger bi = new BigInteger(1, bytes);
        // Padding to twice the byte count keeps leading zeros: {0x0A, 0x05} gives the format
        // "%04X" and the result "0A05", not "A05". The letters come out uppercase, which is why
        // the callers lower-case the result.
        return String.format("%0" + (bytes.length << 1) + "X", bi);
    }

    public static void openApp(Context context, String packageName) {
        // A null package name does nothing. If the package has no launch intent, its store page
        // opens instead.
        if (packageName == null) return;

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent != null) {
            context.startActivity(intent);
        } else {
            openStore(context, packageName);
        }
    }

    public static void openStore(Context context, String packageName) {
        Intent appStore = new Intent(Intent.ACTION_VIEW);
        appStore.setData(Uri.parse("market://details?id=" + packageName));

        // When no activity handles the market scheme, the same details page is opened as a web
        // URL.
        if (appStore.resolveActivity(context.getPackageManager()) == null) {
            appStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }

        context.startActivity(appStore);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null if this app's own package cannot be found.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Logs a select_content event with item_id and item_name parameters through the analytics
     * instance in AppConfig.
     */
    public static void logSelectContent(String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", id);
        bundle.putString("item_name", name);
        AppConfig.getAnalytics().logEvent("select_content", bundle);
    }
}
