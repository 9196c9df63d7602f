/*
 * Injects the given login presenter into an account activity by calling its setPresenter method.
 */
package cz.talsator.massdkandroid.account;

public final class AccountActivityBinder {
    public static void attachPresenter(AccountActivity accountActivity, LoginPresenter loginPresenter) {
        accountActivity.setPresenter(loginPresenter);
    }
}
