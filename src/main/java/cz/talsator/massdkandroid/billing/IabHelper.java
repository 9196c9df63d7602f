package cz.talsator.massdkandroid.billing;

import android.content.Context;
import android.util.Log;

/**
 * In app purchases and subscriptions helper class.
 */

@SuppressWarnings("unused")
public class IabHelper {

    // Whether debug logging is enabled
    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";

    // Is setup done?
    boolean mSetupDone = false;

    // Has this helper been disposed of?
    boolean mDisposed = false;

    // Are subscriptions supported?
    boolean mSubscriptionsSupported = false;

    // Is an asynchronous operation in progress?
    boolean mAsyncInProgress = false;

    // The item type of the current async operation
    String mAsyncOperation = "";

    // Application context taken from the context passed during initialization
    Context mContext;

    // Public key for verifying signature, in base64 encoding
    String mSignatureBase64 = null;

    /**
     * Creates an instance.
     *
     * @param ctx                A context; its application context is kept
     * @param base64PublicKey    Your application's public key, encoded in base64.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept so this helper does not hold on to an activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
        logDebug("IAB helper created.");
    }

    /**
     * Enables debug logging. If not enabled no logs from this class are printed
     *
     * @param enable True - debug mode enabled, False - debug mode disabled
     */
    public void enableDebugLogging(boolean enable) {
        checkNotDisposed();
        mDebugLog = enable;
    }

    /**
     * Makes sure that this {@link IabHelper} was not disposed of.
     *
     * @throws IllegalStateException When this {@link IabHelper} was disposed
     */
    private void checkNotDisposed() {
        // Every public entry point calls this first; after disposal the helper cannot be reused.
        if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /**
     * Prints log messages in case of the debug mode enabled.
     *
     * @param msg - Set message to print
     */
    void logDebug(String msg) {
        // Messages are dropped unless enableDebugLogging(true) was called; the default is off.
        if (mDebugLog) Log.d(mDebugTag, msg);
    }

}
