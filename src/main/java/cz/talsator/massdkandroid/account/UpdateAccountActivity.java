/*
 * Lets the user edit their profile. It asks AccountPresenter for the account, fills the name field
 * and initials from showAccountInfo, and sends name edits, a picked avatar image and password
 * changes back to the presenter. The finish_on_edit flag travels from the launching intent into
 * the presenter, and on recreation it is saved from the presenter. setLoading, showMessage and
 * onPasswordChanged are presenter callbacks; onPasswordChanged closes the dialog opened by the
 * Change password button.
 */
package cz.talsator.massdkandroid.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import cz.talsator.massdkandroid.BaseActivity;
import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.files.FileUtils;
import cz.talsator.massdkandroid.rest.model.AccountInfo;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;

import java.io.File;

public class UpdateAccountActivity extends BaseActivity<AccountPresenter> implements AccountView {

    private static final String TAG = UpdateAccountActivity.class.getSimpleName();
    private FrameLayout progressOverlay;
    private ImageView avatarImage;
    private TextView credentialsText;
    private EditText nameEdit;
    private ChangePasswordDialog changePasswordDialog;

    /**
     * Set through setPresenter and used for every presenter call here.
     */
    private AccountPresenter accountPresenter;

    /**
     * Callback shape for a password change: it receives the old and the new password as typed.
     */
    public interface PasswordChangeListener {
        void onChangePasswordClicked(String oldPassword, String newPassword);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupContent(savedInstanceState, R.layout.activity_update_account);

        AppConfig.getAppComponent().injectUpdateAccount(this);
        this.progressOverlay = (FrameLayout) findViewById(R.id.progress_overlay);
        this.avatarImage = (ImageView) findViewById(R.id.update_account_avatar_image);
        this.credentialsText = (TextView) findViewById(R.id.credentials_text);
        this.nameEdit = (EditText) findViewById(R.id.update_account_name);

        // Must follow inject, which fills accountPresenter. Otherwise this throws a
        // NullPointerException.
        this.accountPresenter.setView(this);

        // On first start the flag comes from createIntent's extras; after recreation it comes from
        // the bundle written in onSaveInstanceState.
        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        initTitle();

        // Obtain account info
        this.accountPresenter.fetchAccount();

        // Click on "Save"
        findViewById(R.id.save_button).setOnClickListener(v -> {
            Log.d(TAG, "onSaveClicked()");

            // Only zero length is rejected, so a name of spaces passes.
            if (!checkNameNotEmpty(this.nameEdit)) {
                return;
            }
            AppUtils.logSelectContent("update_account_save_button", "Update account save button");
            this.accountPresenter.updateAccount(this.nameEdit.getText().toString(), AppConfig.getLanguage(), true);
        });

        // Click on image picker image
        findViewById(R.id.update_account_avatar_image).setOnClickListener(view -> {
            Log.d(TAG, "onPickImageClicked()");
            AppUtils.logSelectContent("update_account_pick_image_button", "Update pick image button");
            openImagePicker();
        });

        // Click on "Change password"
        findViewById(R.id.change_password_button).setOnClickListener(v -> {
            Log.d(TAG, "onChangePasswordClicked()");
            AppUtils.logSelectContent("update_account_open_dialog_button", "Update account open dialog button");
            // Each click builds a new dialog and replaces the reference that onPasswordChanged
            // cancels.
            this.changePasswordDialog = new ChangePasswordDialog(this, (oldPassword, newPassword) -> {
                Log.d(TAG, "OnPasswordChangeClickedListener()");
                AppUtils.logSelectContent("update_account_change_password_button", "Update account change password button");
                accountPresenter.changePassword(oldPassword, newPassword);
            });
            this.changePasswordDialog.show();
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read from the presenter, because restoreState moved the flag there.
        outState.putBoolean("finish_on_edit", this.accountPresenter.isFinishOnSuccess());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1488 is the code openImagePicker uses. Only RESULT_OK is handled, so a cancelled
            // picker leaves the avatar unchanged.
            if (requestCode == 1488) {
                Uri selectedImageUri = data.getData();
                File imageFile = FileUtils.getFileFromUri(this, selectedImageUri);
                // The upload uses a File resolved from the URI, while the preview loads the URI
                // itself.
                this.accountPresenter.uploadAvatar(imageFile);
                // Show loaded avatar image
                Picasso.with(this).load(selectedImageUri).into(this.avatarImage);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 15, an empty grantResults counts as denied. Only the first result is checked.
        if (requestCode == 15) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                showMessage(R.string.update_account_permission_denied);
            }
        }
    }

    /**
     * The flag reaches the presenter through restoreState in onCreate.
     */
    public static Intent createIntent(Context context, boolean finishOnEdit) {
        Intent intent = new Intent(context, UpdateAccountActivity.class);
        intent.putExtra("finish_on_edit", finishOnEdit);
        return intent;
    }

    public void setPresenter(AccountPresenter presenter) {
        this.accountPresenter = presenter;
    }

    @Override
    public boolean handleBack() {
        // Always reports the event as handled after running the default back handling.
        onBackPressed();
        return true;
    }

    @Override
    public void showError(int messageResource) {
        Toast.makeText(this, getString(messageResource), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLoading(boolean progress) {
        Log.d(TAG, "setProgressOverlayVisibility() " + progress);
        // Hiding fades out over 500 ms. At the end the view is set to GONE, alpha reset to 1 and
        // the filled-after animation cleared, so the next show appears fully opaque.
        if (!progress) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            this.progressOverlay.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    progressOverlay.setVisibility(View.GONE);
                    progressOverlay.setAlpha(1f);
                    progressOverlay.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            this.progressOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initials example: "Ab Cd Ef" splits to three words and gives "AC", "Ab" gives "A", and "   "
     * trims to "", which splits to [""] and gives null. A null or empty name clears both views.
     */
    @Override
    public void showAccountInfo(AccountInfo info) {
        Log.d(TAG, "setAccountInfo() " + info.getLogin());
        String name = info.getName();
        if (name != null && !name.isEmpty()) {
            this.nameEdit.setText(name);

            // Get first chars; runs of spaces count as one, and a name of only spaces gives none
            String[] nameSplit = name.trim().split(" +");
            // Check if name has two words
            if (nameSplit.length == 1) {
                this.credentialsText.setText(nameSplit[0].isEmpty() ? null : String.valueOf(nameSplit[0].charAt(0)));
            } else {
                this.credentialsText.setText(String.valueOf(nameSplit[0].charAt(0)) + String.valueOf(nameSplit[1].charAt(0)));
            }
        } else {
            this.nameEdit.setText(null);
            this.credentialsText.setText(null);
        }
    }

    @Override
    public void showMessage(int message) {
        Log.d(TAG, "showMessage()");
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPasswordChanged() {
        Log.d(TAG, "cancelChangeDialog()");
        // changePasswordDialog is assigned only in the Change password click handler, so this
        // callback expects that dialog to have been opened.
        this.changePasswordDialog.cancel();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.containsKey("finish_on_edit")) {
            // The flag falls back to false if the key holds no boolean.
            this.accountPresenter.setFinishOnSuccess(savedInstanceState.getBoolean("finish_on_edit", false));
        }
    }

    private void initTitle() {
        setActionBarTitle(getString(R.string.update_account_title));
    }

    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.update_account_image_picker)), 1488);
    }

    private boolean checkNameNotEmpty(EditText nameEdit) {
        boolean valid = true;
        // The field's grandparent must be a TextInputLayout, or the cast throws
        // ClassCastException.
        if (nameEdit.getText().length() < 1) {
            ((TextInputLayout) nameEdit.getParent().getParent()).setError(getString(R.string.name_error));
            valid = false;
        } else {
            ((TextInputLayout) nameEdit.getParent().getParent()).setError(null);
        }
        return valid;
    }
}
