/*
 * Callbacks through which AccountPresenter updates the account screen: loading state,
 * string-resource messages and errors, account details, the password-change notice, the result
 * code and closing.
 */
package cz.talsator.massdkandroid.account;

import android.support.annotation.StringRes;

import cz.talsator.massdkandroid.BaseView;
import cz.talsator.massdkandroid.rest.model.AccountInfo;

public interface AccountView extends BaseView {
    void setLoading(boolean loading);

    void showError(@StringRes int message);

    void finish();

    void showAccountInfo(AccountInfo accountInfo);

    void showMessage(@StringRes int message);

    void onPasswordChanged();

    void setResult(int resultCode);
}
