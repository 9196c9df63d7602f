/*
 * Collects the old, new and repeated passwords and, once they pass validation, hands the old and
 * new ones to a PasswordChangeListener. The class extends Dialog but builds an inner AlertDialog
 * around the inflated layout during construction. show and cancel act on both, and cancelling the
 * inner one also cancels the wrapper. Validation puts errors on the TextInputLayout two levels
 * above each field, and text watchers recheck the length of the old and new fields as the user
 * types.
 */
package cz.talsator.massdkandroid.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.widgets.SimpleTextWatcher;

public class ChangePasswordDialog extends Dialog {
    /**
     * Inner AlertDialog that holds the layout; createView creates it in the constructor, so show
     * and cancel can rely on it.
     */
    private Dialog dialog;
    private UpdateAccountActivity.PasswordChangeListener callback;
    private TextInputEditText oldPasswordInput;
    private TextInputEditText newPasswordInput;
    private TextInputEditText repeatPasswordInput;

    ChangePasswordDialog(Context context, UpdateAccountActivity.PasswordChangeListener callback) {
        super(context, R.style.RateDialog);
        setCallback(callback);
    }

    @Override
    public void show() {
        super.show();
        dialog.show();
    }

    @Override
    public void cancel() {
        super.cancel();
        dialog.cancel();
    }

    /**
     * The view must be built before the watchers are added, because addTextWatchers uses the input
     * fields that createView assigns.
     */
    private void setCallback(UpdateAccountActivity.PasswordChangeListener callback) {
        this.callback = callback;
        createView();
        addTextWatchers();
    }

    @SuppressLint("InflateParams")
    private void createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.change_password_dialog, null);

        Button okButton = view.findViewById(R.id.b_confirm);

        oldPasswordInput = view.findViewById(R.id.et_old_password);
        newPasswordInput = view.findViewById(R.id.et_new_password);
        repeatPasswordInput = view.findViewById(R.id.et_repeat_new_password);

        okButton.setOnClickListener(v -> {
            if (!validateInputs()) {
                return;
            }

            Editable editableOldPassword = oldPasswordInput.getText();
            Editable editableNewPassword = newPasswordInput.getText();

            // getText is checked for null before conversion, so the listener only ever receives
            // plain strings.
            if (editableOldPassword != null && editableNewPassword != null) {
                callback.onChangePasswordClicked(editableOldPassword.toString(), editableNewPassword.toString());
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.RateDialog));
        builder.setCancelable(true);
        builder.setView(view);

        dialog = builder.create();
        // Cancelling the inner dialog, for example with back, also cancels this wrapper.
        dialog.setOnCancelListener(dialogInterface -> cancel());
    }

    private void addTextWatchers() {
        // Only the old and new fields get live checks; the repeat field is checked only when
        // confirm is pressed.
        oldPasswordInput.addTextChangedListener(new PasswordWatcher(oldPasswordInput));
        newPasswordInput.addTextChangedListener(new PasswordWatcher(newPasswordInput));
    }

    private class PasswordWatcher extends SimpleTextWatcher {
        private final EditText input;

        PasswordWatcher(EditText input) {
            this.input = input;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only non-empty text is checked, so clearing a field does not at once show the
            // too-short error.
            if (s.length() >= 1) {
                checkPasswordLength(input);
            }
        }
    }

    /**
     * Runs every check without stopping at the first failure, so each field shows its own error.
     * Example: old "abc12" (5 chars) is too short; new "secret1" with repeat "secret2" passes the
     * length check but fails the match. Three fields get errors and false is returned.
     */
    private boolean validateInputs() {
        boolean isValid = checkPasswordLength(oldPasswordInput);

        if (!checkPasswordLength(newPasswordInput)) {
            isValid = false;
        }

        if (!checkPasswordsMatch(newPasswordInput, repeatPasswordInput)) {
            isValid = false;
        }

        return isValid;
    }

    private boolean checkPasswordLength(EditText passwordInput) {
        boolean isValid = true;

        // The minimum is 6 characters, and a valid field has its error cleared. The double
        // getParent cast requires each input to sit two levels below a TextInputLayout in the
        // layout.
        if (passwordInput.getText().length() < 6) {
            ((TextInputLayout) passwordInput.getParent().getParent()).setError(
                    getContext().getString(R.string.password_too_short)
            );
            isValid = false;
        } else {
            ((TextInputLayout) passwordInput.getParent().getParent()).setError(null);
        }

        return isValid;
    }

    private boolean checkPasswordsMatch(EditText input1, EditText input2) {
        boolean isValid = true;

        // On a mismatch both fields get the error; a match leaves any existing error as it is.
        if (!input1.getText().toString().equals(input2.getText().toString())) {
            ((TextInputLayout) input1.getParent().getParent())
                    .setError(getContext().getString(R.string.password_error));
            ((TextInputLayout) input2.getParent().getParent())
                    .setError(getContext().getString(R.string.password_error));
            isValid = false;
        }

        return isValid;
    }
}
