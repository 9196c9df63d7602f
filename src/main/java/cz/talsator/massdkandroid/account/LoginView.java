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
     * addToBackStack decides whether the switch to the page can be undone with Back.
     */
    void showScreen(AccountActivity.AccountPage accountPage, boolean addToBackStack);

    void setResult(int resultCode);
}
