/*
 * Passes a presenter into an UpdateAccountActivity through its public setter.
 */
package cz.talsator.massdkandroid.account;

public final class UpdateAccountActivityBinder {

    public static void bindPresenter(UpdateAccountActivity activity, AccountPresenter presenter) {
        activity.setPresenter(presenter);
    }

}
