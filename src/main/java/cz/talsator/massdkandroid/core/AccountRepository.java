/*
 * Wraps Retrofit service interfaces for account, advertisement and purchase endpoints and exposes
 * each REST call as an RxJava Observable. The constructor builds the service proxies from the
 * injected Retrofit instance before any public method can run. Each public call passes the raw
 * Retrofit Response through handleResponse. On HTTP success that method emits the body; otherwise
 * it turns the server's JSON error body into an error. When the server reports error code 28,
 * handleResponse first blocks on a token refresh and writes the new access token and type into the
 * shared SessionStore, then still emits the error.
 */
package cz.talsator.massdkandroid.core;

import android.content.Context;

import com.google.gson.Gson;

import cz.talsator.massdkandroid.rest.model.AboutAppFamily;
import cz.talsator.massdkandroid.rest.model.AccountInfo;
import cz.talsator.massdkandroid.rest.model.AppFamily;
import cz.talsator.massdkandroid.rest.model.AvatarResponse;
import cz.talsator.massdkandroid.rest.model.CallResult;
import cz.talsator.massdkandroid.rest.model.ChangePassword;
import cz.talsator.massdkandroid.rest.model.GoogleFacebookRequest;
import cz.talsator.massdkandroid.rest.model.LoginBody;
import cz.talsator.massdkandroid.rest.model.LoginResponse;
import cz.talsator.massdkandroid.rest.model.RefreshTokenResponse;
import cz.talsator.massdkandroid.rest.model.RegistrationBody;
import cz.talsator.massdkandroid.rest.model.ResetPasswordBody;
import cz.talsator.massdkandroid.rest.model.UpdateAccount;
import cz.talsator.massdkandroid.rest.service.AdvertisementService;
import cz.talsator.massdkandroid.rest.service.InAppPurchasesService;
import cz.talsator.massdkandroid.rest.service.UserAccountService;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import java.io.IOException;

public class AccountRepository {
    private UserAccountService accountService;
    private AdvertisementService advertisementService;
    private InAppPurchasesService purchasesService;
    private Retrofit retrofit;
    private Gson gson;
    private SessionStore session;

    public AccountRepository(Context context, Retrofit retrofit, Gson gson,
            SessionStore session) {
        this.retrofit = retrofit;
        this.gson = gson;
        this.session = session;
        // Must run here: every public method dereferences the service fields, which stay null
        // until initServices assigns them.
        initServices();
    }

    public Observable<AppFamily[]> fetchMenuApps(String language, String appToken) {
        return advertisementService
                .getAppsForMenu(language, appToken)
                .flatMap(response -> handleResponse(response));
    }

    public Observable<AboutAppFamily[]> fetchAboutApps(String language, String appToken) {
        return advertisementService
                .getAppsForAbout(language, appToken)
                .flatMap(response -> handleResponse(response));
    }

    public Observable<AccountInfo> fetchAccount(String authorization) {
        return accountService
                .getAccount(authorization)
                .flatMap(response -> handleResponse(response))
                .retry((count, throwable) -> count <= 2);
    }

    public Observable<LoginResponse> login(LoginBody body) {
        return accountService
                .joyLogin(body)
                .flatMap(response -> handleResponse(response));
    }

    public Observable<CallResult> register(RegistrationBody body) {
        return accountService
                .joyRegister(body)
                .flatMap(response -> handleResponse(response));
    }

    public Observable<CallResult> changePassword(String authorization, ChangePassword body)  {
        return accountService
                .changeJoyPassword(authorization, body)
                .flatMap(response -> handleResponse(response))
                .retry((retryCount, error) -> retryCount <= 2);
    }

    public Observable<CallResult> resetPassword(ResetPasswordBody body) {
        return accountService
                .resetJoyPassword(body)
                .flatMap(response -> handleResponse(response));
    }

    /**
     * Private: only refreshStoredToken calls it, passing the stored refresh header.
     */
    private Observable<RefreshTokenResponse> refreshToken(String authorization) {
        return accountService
                .refreshJoyToken(authorization)
                .flatMap(response -> handleResponse(response));
    }

    public Observable<LoginResponse> loginWithGoogle(String googleAuth, GoogleFacebookRequest body) {
        // The same token is passed as both of the first two arguments of googleLogin.
        return accountService
                .googleLogin(googleAuth, googleAuth, body)
                .flatMap(response -> handleResponse(response));
    }

    public Observable<LoginResponse> loginWithFacebook(String facebookAuth,
            GoogleFacebookRequest body) {
        return accountService
                .facebookLogin(facebookAuth, facebookAuth, body)
                .flatMap(response -> handleResponse(response));
    }

    public Observable<AccountInfo> updateAccount(String authorization,
            UpdateAccount body) {
        return accountService
                .updateJoyAccount(authorization, body)
                .flatMap(response -> handleResponse(response))
                .retry((retryCount, error) -> retryCount <= 2);
    }

    public Observable<AvatarResponse> uploadAvatar(String authorization,
            MultipartBody.Part body) {
        return accountService
                .uploadAvatar(authorization, body)
                .flatMap(response -> handleResponse(response));
    }

    private void initServices() {
        accountService = retrofit.create(UserAccountService.class);
        advertisementService = retrofit.create(AdvertisementService.class);
        purchasesService = retrofit.create(InAppPurchasesService.class);
    }

    /**
     * This method decides what exactly to do with response data.
     */
    private <T> Observable<T> handleResponse(Response<T> response) {
        // isSuccessful covers HTTP 200 to 299; the body is emitted as it is, so an empty
        // successful reply reaches just() as null.
        if (response.isSuccessful()) {
            return Observable.just(response.body());
        }
        try {
            // A non-2xx reply is expected to carry a JSON CallResult; reading errorBody as a
            // string consumes it, so it can be read only once per response.
            CallResult result = gson.fromJson(response.errorBody().string(), CallResult.class);
            // An empty error body parses to null; the HTTP status message is returned instead.
            if (result == null) {
                return Observable.error(new Throwable(response.message()));
            }
            // Code 28 triggers a synchronous token refresh before the error is emitted; the caller
            // still receives the original failure message.
            if (result.getCode() == 28) {
                refreshStoredToken();
            }
            return Observable.error(new Throwable(result.getMessage()));
        } catch (IOException ioException) {
            return Observable.error(ioException);
        }
    }

    private void refreshStoredToken() {
        // toBlocking().first() blocks the subscribing thread until the refresh call emits; if that
        // call fails, the error is thrown from here instead of being emitted.
        RefreshTokenResponse result = refreshToken(session.getRefreshAuthorizationHeader())
                .observeOn(AndroidSchedulers.mainThread())
                .toBlocking().first();
        // Only the access token and its type are replaced; the stored refresh token stays as it
        // was.
        if (result != null) {
            session.setAccessToken(result.getAccessToken());
            session.setTokenType(result.getTokenType());
        }
    }
}
