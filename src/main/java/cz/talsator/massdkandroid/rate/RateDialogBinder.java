package cz.talsator.massdkandroid.rate;

/**
 * Sets the presenter by hand; RateDialog reads the presenter field, so this must run first.
 */
public final class RateDialogBinder {

    // Injects the presenter into the dialog.
    public static void bindPresenter(final RateDialog target,
                                     RatePresenter param) {
        // Writes the package-private field directly.
        target.presenter = param;
    }
}
