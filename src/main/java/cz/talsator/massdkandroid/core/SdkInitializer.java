/*
 * Creates the in-app billing helper with debug logging turned on, and keeps the repository and
 * session passed in.
 */
package cz.talsator.massdkandroid.core;

import android.content.Context;

import com.google.gson.Gson;

import cz.talsator.massdkandroid.billing.IabHelper;

public class SdkInitializer {
    private static final String TAG = "r";

    private final IabHelper client;
    private final AccountRepository repository;
    private final SessionStore session;

    public SdkInitializer(Context context, String appToken,
            AccountRepository repository, SessionStore session, Gson gson) {

        // The app token is handed to IabHelper in its public-key argument.
        String base64EncodedPublicKey = appToken;
        client = new IabHelper(context, base64EncodedPublicKey);
        client.enableDebugLogging(true);

        this.repository = repository;
        this.session = session;
    }
}
