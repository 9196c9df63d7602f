/*
 * Drives a two-step rate prompt: a stage field starts at RATE, and the view's buttons call
 * onPositive and onNegative, which act by stage. In RATE, positive marks the app rated in the
 * session store, opens the store and closes; negative switches to FEEDBACK and shows the feedback
 * screen. In FEEDBACK, positive marks the app rated and sends a mailto URI with the app name as
 * subject and device details as body, then closes; negative resets to RATE and closes. Every view
 * call goes through getView, so a view must be attached first.
 */
package cz.talsator.massdkandroid.rate;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.facebook.FacebookSdk;

import cz.talsator.massdkandroid.BasePresenter;
import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;

import java.util.Locale;

/**
 * Presenter for Rate Dialog Interface.
 */
public class RatePresenter extends BasePresenter<RateView> {

    private static final String TAG = "e";

    private enum Stage {
        RATE,
        FEEDBACK
    }

    private Context context;
    private String email;
    private SessionStore rateStorage;
    /**
     * Changed only by onNegative.
     */
    private Stage stage;

    public RatePresenter(Context context, SessionStore rateStorage) {
        this.context = context;
        this.rateStorage = rateStorage;
        stage = Stage.RATE;
    }

    /**
     * Negative option selected
     */
    public void onNegative() {
        switch (stage) {
            case RATE:
                stage = Stage.FEEDBACK;
                AppUtils.logSelectContent("rate_dialog_negative_rate_button",
                        "Rate dialog cancel rate button");
                getView().showFeedback();
                break;
            case FEEDBACK:
                stage = Stage.RATE;
                AppUtils.logSelectContent("rate_dialog_negative_feedback_button",
                        "Rate dialog cancel feedback button");
                getView().close();
                break;
        }
    }

    /**
     * Positive option selected
     */
    public void onPositive() {
        switch (stage) {
            case RATE:
                rateApp();
                break;
            case FEEDBACK:
                sendFeedback();
                break;
        }
    }


    private void rateApp() {
        AppUtils.logSelectContent("rate_dialog_rate_button", "Rate dialog rate button");
        // Both positive paths set the rated flag; neither negative path does.
        rateStorage.setAppRated(true);
        getView().openStore();
        getView().close();
    }

    private void sendFeedback() {
        AppUtils.logSelectContent("rate_dialog_feedback_button", "Rate dialog feedback button");
        rateStorage.setAppRated(true);

        String emailSubject = getAppName();
        String emailContent = buildDeviceInfo();
        // Only subject and body are percent-encoded, so a subject of Rate Me becomes Rate%20Me;
        // the recipient is inserted as given.
        Uri uri = Uri.parse("mailto:" + email + "?subject=" + Uri.encode(emailSubject) + "&body=" +
                Uri.encode(emailContent));

        getView().sendEmail(uri);
        getView().close();
    }

    public void setEmail(String email) {
        if (email == null) {
            // With a null email, the value of AppConfig.getFeedbackEmail() is used as the recipient.
            this.email = AppConfig.getFeedbackEmail();
        } else {
            this.email = email;
        }
    }

    private String getAppName() {
        return "" + context.getString(R.string.app_name);
    }

    /**
     * With labels Device and App version, model X1 by maker Y, release 9, version 1.2 and language
     * en, the body is a divider, then Device: X1 (Y), 9, then App version: 1.2/en, then a divider,
     * each ending with the platform line separator.
     */
    private String buildDeviceInfo() {

        String deviceInfo;
        String manufacturer;
        String model;
        String releaseVersion;
        String packageVersion;
        String languageCode;

        manufacturer = android.os.Build.MANUFACTURER;
        model = Build.MODEL;
        deviceInfo = model + " (" + manufacturer + ")";
        releaseVersion = Build.VERSION.RELEASE;
        languageCode = Locale.getDefault().getLanguage();
        // The version is read through the Facebook SDK's application context, not the presenter's
        // context.
        packageVersion = AppUtils.getAppVersion(FacebookSdk.getApplicationContext());


        String lineSeparator = System.getProperty("line.separator");
        String divider = "--------------------";

        String deviceDetails = context.getResources().getString(R.string.device);
        String appVersion = context.getResources().getString(R.string.app_version);
        String emailContent = divider + lineSeparator;
        emailContent += deviceDetails + ":" + " " + deviceInfo + ", " + releaseVersion + lineSeparator;
        emailContent += appVersion + ":" + " " + packageVersion + "/" + languageCode + lineSeparator;
        emailContent += divider + lineSeparator;
        return emailContent;
    }
}
