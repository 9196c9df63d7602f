/*
 * Keeps the login session in a private SharedPreferences file: token type, access and refresh
 * tokens, and the user's name and email, plus an app-rated flag. Each setter commits its own edit
 * with apply, which writes to disk asynchronously. The getters return null for any key that was
 * never written or has been cleared. The two header getters combine the stored values into
 * authorization strings.
 */
package cz.talsator.massdkandroid.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import cz.talsator.massdkandroid.rest.model.AccountInfo;
import cz.talsator.massdkandroid.rest.model.LoginResponse;
import cz.talsator.massdkandroid.util.AppUtils;

public class SessionStore extends ContextWrapper {
    private static final String TAG = AppUtils.class.getSimpleName();
    private Gson gson;
    private SessionListener listener;
    private SharedPreferences prefs;

    public interface SessionListener {
        void onSessionCleared();
    }

    public SessionStore(Context context, Gson gson) {
        // The application context is kept, so the store does not hold on to the Activity that
        // created it.
        super(context.getApplicationContext());
        this.gson = gson;
        this.prefs = getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE);
    }

    /**
     * Three separate apply calls, so a reader between them can see the new type alongside the old
     * tokens.
     */
    public void saveLoginTokens(LoginResponse response) {
        Log.d(TAG, "saveLoginTokens()");
        setTokenType(response.getTokenType());
        setAccessToken(response.getAccessToken());
        setRefreshToken(response.getRefreshToken());
    }

    public void saveUserData(AccountInfo accountInfo) {
        Log.d(TAG, "saveUserData()");
        setLoginName(accountInfo.getName());
        setLoginEmail(accountInfo.getEmail());
    }

    public void setAppRated(boolean appRated) {
        prefs.edit().putBoolean("MASSDKANDROID_APP_RATED", appRated).apply();
    }

    public void setLoginEmail(String email) {
        prefs.edit().putString("MASSDKANDROID_LOGIN_EMAIL", email).apply();
    }

    public void setLoginName(String name) {
        prefs.edit().putString("MASSDKANDROID_LOGIN_NAME", name).apply();
    }

    public void setTokenType(String tokenType) {
        prefs.edit().putString("MASSDKANDROID_TOKEN_TYPE", tokenType).apply();
    }

    public void setAccessToken(String accessToken) {
        prefs.edit().putString("MASSDKANDROID_ACCESS_TOKEN", accessToken).apply();
    }

    public void setRefreshToken(String refreshToken) {
        prefs.edit().putString("MASSDKANDROID_REFRESH_TOKEN", refreshToken).apply();
    }

    public String getLoginEmail() {
        return prefs.getString("MASSDKANDROID_LOGIN_EMAIL", null);
    }

    public String getLoginName() {
        return prefs.getString("MASSDKANDROID_LOGIN_NAME", null);
    }

    public String getTokenType() { return prefs.getString("MASSDKANDROID_TOKEN_TYPE", null); }

    public String getAccessToken() { return prefs.getString("MASSDKANDROID_ACCESS_TOKEN", null); }

    public String getRefreshToken() { return prefs.getString("MASSDKANDROID_REFRESH_TOKEN", null); }

    public String getAuthorizationHeader() {
        String type = getTokenType();
        String token = getAccessToken();
        // Null only when no access token is stored; for example, type Bearer and token abc yield
        // Bearer abc, and a missing type is concatenated as the word null.
        return token == null ? null : type + " " + token;
    }

    public String getRefreshAuthorizationHeader() {
        String refreshToken = getRefreshToken();
        // The refresh header uses the fixed prefix refresh in place of the stored token type.
        return refreshToken == null ? null : "refresh " + refreshToken;
    }

    /**
     * Writing null through putString removes each key, so every getter afterwards returns its null
     * default; the listener, if one is set, is told after all five keys are cleared. The rated
     * flag is kept.
     */
    public void clearSession() {
        setAccessToken(null);
        setTokenType(null);
        setRefreshToken(null);
        setLoginEmail(null);
        setLoginName(null);
        if (listener != null) listener.onSessionCleared();
    }
}
