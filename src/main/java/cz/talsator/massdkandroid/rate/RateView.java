/*
 * Actions the rate presenter asks its view to perform; RateDialog implements them.
 */
package cz.talsator.massdkandroid.rate;

import android.net.Uri;

import cz.talsator.massdkandroid.BaseView;

/**
 * View for Rate Dialog Interface.
 */
public interface RateView extends BaseView {

    void close();

    void showFeedback();

    void sendEmail(Uri uri);

    void openStore();
}
