/*
 * Shows the rate prompt as a dialog that forwards its two buttons to an injected RatePresenter and
 * carries out what the presenter asks through RateView. The constructor injects the presenter,
 * stores the email and cancel behaviour, and builds an inner AlertDialog from the rate_dialog
 * layout. Showing and cancelling act on both this dialog and the inner one. Attaching this
 * dialog's window hands it to the presenter as its view, and detaching releases it. The presenter
 * then switches the content to the feedback screen, starts an email chooser, opens the store page
 * or closes the dialog.
 */
package cz.talsator.massdkandroid.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.drawer.DrawerMenu;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;

public class RateDialog extends Dialog implements RateView {

    private static final String TAG = DrawerMenu.class.getSimpleName();

    private Context context;
    private Dialog dialog;
    private TextView mainText;
    private TextView actionText;
    private ImageView icon;

    private boolean finishOnCancel;

    /**
     * Package-private so RateDialogBinder can assign it; it is null until init runs the injection,
     * and every presenter call here depends on it.
     */
    RatePresenter presenter;

    public RateDialog(Context context, boolean finishOnCancel,
                      String email) {
        super(context, R.style.RateDialog);
        init(context, finishOnCancel, email);
    }

    @Override
    public void show() {
        // Showing this dialog attaches its window, which gives the presenter its view; the inner
        // AlertDialog holding the buttons is shown alongside it.
        super.show();
        dialog.show();
    }

    @Override
    public void cancel() {
        super.cancel();
        dialog.cancel();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.setView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView();
    }

    /**
     * When finishOnCancel is true the context must be an Activity, or the cast fails.
     */
    @Override
    public void close() {
        Log.d(TAG, "cancelDialog()");
        cancel();
        if (finishOnCancel) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void showFeedback() {
        Log.d(TAG, "showFeedback()");
        icon.setImageResource(R.drawable.ic_feedback);
        actionText.setVisibility(View.GONE);
        mainText.setText(R.string.rate_feedback_main_text);
    }

    @Override
    public void sendEmail(Uri uri) {
        // ACTION_SENDTO with the presenter's mailto URI asks only apps that handle mailto links to
        // appear in the chooser.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(uri);
        context.startActivity(Intent.createChooser(emailIntent,
                context.getResources().getString(R.string.send_an_email)));
    }

    @Override
    public void openStore() {
        AppUtils.openStore(getContext(), getContext().getPackageName());
    }

    private void setEmail(String email) {
        presenter.setEmail(email);
    }

    private void setFinishOnCancel(boolean finishOnCancel) {
        this.finishOnCancel = finishOnCancel;
    }

    /**
     * Injection must come first: setEmail forwards to the presenter, which is null before it. Both
     * dialogs are made non-cancelable, so only the buttons, through the presenter, can dismiss
     * them.
     */
    private void init(final Context context, boolean finishOnCancel,
                     String email) {
        AppConfig.getAppComponent().injectRateDialog(this);
        this.context = context;
        setFinishOnCancel(finishOnCancel);
        setEmail(email);
        setCancelable(false);
        buildDialog();
    }

    private void buildDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(context,
                        R.style.RateDialog));
        View contentView = LayoutInflater.from(context).inflate(R.layout.rate_dialog, null);
        builder.setCancelable(false);
        builder.setView(contentView);
        icon = (ImageView) contentView.findViewById(R.id.rate_action_image);
        actionText = (TextView) contentView.findViewById(R.id.rate_action_text);
        mainText = (TextView) contentView.findViewById(R.id.main_text);

        contentView.findViewById(R.id.positive_button).setOnClickListener(view -> {
            Log.d(TAG, "onPositiveOptionSelectd()");
            presenter.onPositive();
        });

        contentView.findViewById(R.id.negative_button).setOnClickListener(view -> {
            Log.d(TAG, "onNegativeOptionSelected()");
            presenter.onNegative();
        });

        dialog = builder.create();
    }
}
