/*
 * Static entry points that launch the SDK's account, about, share, rate and account-edit screens
 * from a caller's Activity, each first logging a select-content event through AppUtils. The login
 * and account-edit screens are started for a result with request codes 10001 and 10002. The
 * calling Activity's onActivityResult receives their outcome and can tell the two apart by these
 * codes.
 */
package cz.talsator.massdkandroid.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cz.talsator.massdkandroid.about.AboutActivity;
import cz.talsator.massdkandroid.account.AccountActivity;
import cz.talsator.massdkandroid.account.UpdateAccountActivity;
import cz.talsator.massdkandroid.rate.RateDialog;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;

public class NavigationHelper {
    private static final String TAG = "a";

    public static void openLogin(Activity activity) {
        // Passing null skips the flag loop, so the login Intent keeps its default flags.
        openLoginWithFlags(activity, null);
    }

    private static void openLoginWithFlags(Activity activity, int[] flags) {
        Log.d(TAG, "openLoginActivity()");
        AppUtils.logSelectContent(
                "navigation_helper_open_login",
                "Navigation helper open login");

        Intent intent = AccountActivity.createIntent(activity);
        if (flags != null && flags.length > 0) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        // 10001 is the request code the caller must match in onActivityResult to pick up the login
        // result.
        activity.startActivityForResult(intent, 10001);
    }

    public static void openAbout(Activity activity) {
        Log.d(TAG, "openAboutActivity()");
        AppUtils.logSelectContent("navigation_helper_open_about",
                "Navigation helper open about");

        // Token, language and about config are read from AppConfig at call time, so they must be
        // set before this runs.
        Intent intent = AboutActivity.newIntent(activity,
                AppConfig.getAppToken(),
                AppConfig.getLanguage(),
                AppConfig.getAboutConfig());
        activity.startActivity(intent);
    }

    public static void openShare(Activity activity) {
        Log.d(TAG, "openShareActivity()");
        AppUtils.logSelectContent("navigation_helper_open_share", "Navigation helper open share");

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is a store link built from this app's package name; ACTION_SEND with
        // text/plain lets the system offer any app that accepts plain text.
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.setType("text/plain");

        activity.startActivity(sendIntent);
    }

    public static void openRate(Activity activity) {
        AppUtils.logSelectContent("navigation_helper_open_rate", "Navigation helper open rate");
        RateDialog d = new RateDialog(activity, false, null);
        d.show();
    }

    public static void openUpdateAccount(Activity activity, boolean finishOnEdit) {
        Log.d(TAG, "openUpdateAccountActivity()");
        AppUtils.logSelectContent("navigation_helper_open_update_account",
                "Navigation helper open update account");

        Intent intent = UpdateAccountActivity.createIntent(activity, finishOnEdit);
        // 10002 is the request code the caller matches in onActivityResult for the account-edit
        // result.
        activity.startActivityForResult(intent, 10002);
    }
}
