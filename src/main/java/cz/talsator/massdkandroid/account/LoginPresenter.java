/*
 * Runs the sign-in flows: email login, registration, password reset, and Facebook or Google login.
 * Each method shows the loading state, sends a request through AccountRepository, observes on the
 * main thread and keeps the subscription in the inherited disposables. Every successful login path
 * ends in onLoginSuccess, which saves the tokens in SessionStore and closes the view with result
 * code 1. Registration chains straight into an email login, so a new user is signed in without a
 * second step.
 */
package cz.talsator.massdkandroid.account;

import android.util.Log;

import cz.talsator.massdkandroid.BasePresenter;
import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.rest.model.GoogleFacebookRequest;
import cz.talsator.massdkandroid.rest.model.LoginBody;
import cz.talsator.massdkandroid.rest.model.LoginResponse;
import cz.talsator.massdkandroid.rest.model.RegistrationBody;
import cz.talsator.massdkandroid.rest.model.ResetPasswordBody;
import cz.talsator.massdkandroid.util.AppUtils;

import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends BasePresenter<LoginView> {
    public static final String TAG = "j";

    private final AccountRepository api;
    private final SessionStore session;

    public LoginPresenter(AccountRepository api, SessionStore session) {
        this.api = api;
        this.session = session;
    }

    /**
     * The password is sent as a lowercase hex SHA-256 digest. Of the methods here, only register
     * passes fallback as true.
     */
    public void loginWithEmail(String email, String password, String appId, boolean fallback) {
        getView().setLoading(true);

        LoginBody loginBody = new LoginBody(
                email,
                AppUtils.toHex(AppUtils.sha256Bytes(password)).toLowerCase(),
                appId
        );

        disposables.add(api.login(loginBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, e -> {
                    getView().setLoading(false);
                    // When called right after registration, a failed login moves the user to the
                    // log-in page.
                    if (fallback) getView().showScreen(AccountActivity.AccountPage.LOG_IN, false);
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getView().showMessage(R.string.server_login);
                }));
    }

    public void register(String login, String email, String password, String name, String language, String appId) {
        getView().setLoading(true);

        RegistrationBody registrationBody = new RegistrationBody(
                login,
                email,
                AppUtils.toHex(AppUtils.sha256Bytes(password)).toLowerCase(),
                language,
                appId,
                name
        );

        disposables.add(api.register(registrationBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> loginWithEmail(login, password, appId, true), e -> {
                    getView().setLoading(false);
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getView().showMessage(R.string.server_register);
                }));
    }

    public void resetPassword(String email, String appId) {
        getView().setLoading(true);

        // The app id goes to the server unchanged together with the email.
        ResetPasswordBody resetPasswordBody = new ResetPasswordBody(email, appId);

        disposables.add(api.resetPassword(resetPasswordBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    getView().setLoading(false);
                    getView().showError(R.string.account_forgotten_password_successful);
                    getView().showScreen(AccountActivity.AccountPage.LOG_IN, false);
                }, e -> {
                    getView().setLoading(false);
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getView().showMessage(R.string.server_forgotten_password);
                }));
    }

    public void loginWithFacebook(String accessToken, String appId, String language) {
        getView().setLoading(true);

        GoogleFacebookRequest googleFacebookRequest = new GoogleFacebookRequest(appId, language);

        // The Facebook access token is passed on its own, apart from the body that carries the app
        // id and language.
        disposables.add(api.loginWithFacebook(accessToken, googleFacebookRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, e -> {
                    getView().setLoading(false);
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getView().showMessage(R.string.server_facebook_login);
                }));
    }

    /**
     * Works like loginWithFacebook but sends a Google ID token and shows its own error message.
     */
    public void loginWithGoogle(String idToken, String appId, String language) {
        getView().setLoading(true);

        GoogleFacebookRequest googleFacebookRequest = new GoogleFacebookRequest(appId, language);

        disposables.add(api.loginWithGoogle(idToken, googleFacebookRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, e -> {
                    getView().setLoading(false);
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getView().showMessage(R.string.server_google_login);
                }));
    }

    private void onLoginSuccess(LoginResponse loginResponse) {
        // Tokens are saved first, so they are already stored when the view sets result code 1 and
        // finishes.
        session.saveLoginTokens(loginResponse);
        getView().setLoading(false);
        getView().setResult(1);
        getView().finish();
    }
}
