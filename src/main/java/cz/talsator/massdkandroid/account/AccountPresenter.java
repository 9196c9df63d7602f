/*
 * Drives the account screen's server calls: updating profile fields, changing the password,
 * loading account details and uploading an avatar. Each public method builds a request from its
 * arguments, sends it through the AccountRepository with the SessionStore's authorization header,
 * and keeps the subscription in the inherited disposables. Results go back to the AccountView.
 * Every callback checks the view again first, so a response that arrives after getView() has
 * turned null is dropped. The finishOnSuccess flag decides whether a successful profile update
 * closes the screen or stays on it.
 */
package cz.talsator.massdkandroid.account;

import android.util.Log;

import cz.talsator.massdkandroid.BasePresenter;
import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.rest.model.ChangePassword;
import cz.talsator.massdkandroid.rest.model.UpdateAccount;
import cz.talsator.massdkandroid.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

import java.io.File;

/**
 * Presenter for the account screen: each request shows the loading state, runs on the scheduler
 * from AndroidSchedulers.mainThread(), and clears the loading state on both success and failure.
 */
public class AccountPresenter extends BasePresenter<AccountView> {
    public static final String TAG = "ad";

    private final AccountRepository api;
    private final SessionStore session;
    /**
     * When true, a successful updateAccount sets result code 1 and finishes the view instead of
     * showing the success message; defaults to false.
     */
    private boolean finishOnSuccess = false;

    public AccountPresenter(AccountRepository api, SessionStore session) {
        this.api = api;
        this.session = session;
    }

    /**
     * Needs an attached view, because getView() is used before the request without a null check.
     * On success with finishOnSuccess false, the returned account info is shown right away so the
     * screen reflects the server's copy.
     */
    public void updateAccount(String name, String language, boolean emailSubscription) {
        getView().setLoading(true);

        UpdateAccount updateAccount = new UpdateAccount(language, name, emailSubscription);

        disposables.add(api.updateAccount(session.getAuthorizationHeader(), updateAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        if (finishOnSuccess) {
                            getView().setResult(1);
                            getView().finish();
                        } else {
                            getView().showMessage(R.string.update_account_successful);
                            getView().showAccountInfo(result);
                        }
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        // String.valueOf turns a null exception message into the text "null"
                        // rather than handing null to the logger.
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        getView().showError(R.string.server_update_account);
                    }
                }));
    }

    public void changePassword(String oldPassword, String newPassword) {
        getView().setLoading(true);

        // Both passwords are sent as SHA-256 digests in lowercase hex, 64 characters each, the
        // same form LoginPresenter uses at login and registration.
        ChangePassword changePassword = new ChangePassword(
                AppUtils.toHex(AppUtils.sha256Bytes(oldPassword)).toLowerCase(),
                AppUtils.toHex(AppUtils.sha256Bytes(newPassword)).toLowerCase()
        );

        disposables.add(api.changePassword(session.getAuthorizationHeader(), changePassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        getView().showMessage(R.string.update_account_password_changed);
                        // The view is told about the change last, after loading is cleared and the
                        // confirmation message is shown.
                        getView().onPasswordChanged();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        getView().showError(R.string.server_new_password);
                    }
                }));
    }

    /**
     * Loads the current account and passes it to showAccountInfo; a failure shows the account-info
     * error instead.
     */
    public void fetchAccount() {
        getView().setLoading(true);

        disposables.add(api.fetchAccount(session.getAuthorizationHeader())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        getView().showAccountInfo(result);
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        getView().showError(R.string.server_account_info);
                    }
                }));
    }

    public void uploadAvatar(File file) {
        getView().setLoading(true);
        RequestBody avatar = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), avatar);

        disposables.add(api.uploadAvatar(session.getAuthorizationHeader(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A successful upload only clears the loading state; no message or refreshed
                    // account info is shown.
                    if (getView() != null) {
                        getView().setLoading(false);
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        getView().showError(R.string.server_upload_avatar);
                    }
                }));
    }

    /**
     * Call before updateAccount: the flag is read when the update response arrives, not when the
     * request is sent.
     */
    public void setFinishOnSuccess(boolean finishOnSuccess) {
        this.finishOnSuccess = finishOnSuccess;
    }

    public boolean isFinishOnSuccess() {
        return finishOnSuccess;
    }
}
