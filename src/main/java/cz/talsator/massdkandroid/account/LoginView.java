package cz.talsator.massdkandroid.account;

import android.support.annotation.StringRes;

import cz.talsator.massdkandroid.BaseView;

/**
 * Callbacks the login presenter drives; message arguments are string resource ids.
 */
public interface LoginView extends BaseView {
    void setLoading(boolean isLoading);

    void showError(@StringRes int errorResId);

    void finish();

    void showMessage(@StringRes int errorResId);

    /**
     * force shows the page again even when it is already the current one.
     */
    void showScreen(AccountActivity.AccountPage accountPage, boolean force);

    void setResult(int resultCode);
}
