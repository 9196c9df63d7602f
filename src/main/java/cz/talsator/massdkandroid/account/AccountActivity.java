/*
 * Runs a three-page account screen (log in, register, forgotten password) held in one ViewFlipper.
 * Each form is checked locally, and valid input goes to LoginPresenter, which answers through
 * setLoading, showError, showMessage and showScreen. onCreate keeps a fixed order: content,
 * injection, presenter view, restored page, views, then Google and Facebook setup. initViews reads
 * the restored page, and initFacebookLogin uses the button that initViews finds. Google and
 * Facebook results both return through onActivityResult, routed by request code. currentPage is
 * the shared state, and its ordinal also serves as the flipper child index.
 */
package cz.talsator.massdkandroid.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import cz.talsator.massdkandroid.BaseActivity;
import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;
import cz.talsator.massdkandroid.widgets.SimpleTextWatcher;

public class AccountActivity extends BaseActivity<LoginPresenter> implements LoginView {

    /**
     * Declaration order matters. The ordinals are saved in the bundle and are also read as
     * ViewFlipper child indexes in updateAnimationDirection and clearFormErrors, so the layout's
     * flipper children must sit in this same order.
     */
    public enum AccountPage {
        LOG_IN, REGISTER, FORGOTTEN_PASSWORD
    }

    private static final String LOG_TAG = AccountActivity.class.getSimpleName();
    /**
     * One per instance, so the callback registered in initFacebookLogin goes away with the
     * activity that registered it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private FrameLayout progressOverlay;
    private ViewFlipper pageFlipper;
    private View loginView;
    private View registerView;
    private View forgottenPasswordView;
    private EditText loginEmail;
    private EditText loginPassword;
    private LoginButton facebookLoginButton;
    private EditText registerEmail;
    private EditText registerPassword;
    private EditText registerName;
    private EditText repeatPassword;
    private EditText forgottenPasswordEmail;
    /**
     * This page is used when nothing is restored. It is saved by ordinal in onSaveInstanceState
     * and read back in restoreState.
     */
    private AccountPage currentPage = AccountPage.LOG_IN;
    /**
     * Built and connected in initGoogleSignIn. onDestroy and the Google click handler both
     * dereference it without a null check, so it must exist by then.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupContent(savedInstanceState, R.layout.activity_account);

        // Inject dependencies
        AppConfig.getAppComponent().injectAccount(this);
        this.presenter.setView(this);

        // Restore state
        restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        // Setup UI
        initViews();

        // Setup Google-sign
        initGoogleSignIn();

        // Setup Facebook login
        initFacebookLogin();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped and disconnected only while it is connected; an unconnected client
        // is left as it is.
        if (googleApiClient.isConnected()) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as an ordinal, so REGISTER is saved as 1 and mapped back through
        // AccountPage.values() in restoreState.
        outState.putInt("current_page", currentPage.ordinal());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9002 is the request code the Google button passes to startActivityForResult. Every other
        // result is handed to the Facebook callback manager.
        if (requestCode == 9002) { // Google sign in result
            GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d(LOG_TAG, "onActivityResult:GET_TOKEN:success:" + result.getStatus().isSuccess());

            if (result.isSuccess()) { // Returned with success
                String idToken = result.getSignInAccount().getIdToken();
                Log.d(LOG_TAG, "idToken received");

                // The ID token is present because initGoogleSignIn requested one for the server
                // client ID.
                this.presenter.loginWithGoogle(idToken, AppConfig.getAppId(), AppConfig.getLanguage());

                // Once the token is handed to the presenter, the Google account is signed out and
                // the client reconnected, so the next Google click starts from a connected client.
                if (googleApiClient.isConnected()) {
                    // Log out user from google sign-in
                    com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(null);
                    googleApiClient.disconnect();
                    googleApiClient.connect();
                }
            } else { // Failed result
                Toast.makeText(this, getString(R.string.account_google_facebook_login_general_error), Toast.LENGTH_SHORT).show();
            }
        } else { // Facebook sign in result
            // Forwarding here is what runs the callback registered in initFacebookLogin.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Live e-mail check attached by addValidationWatchers. Empty text is skipped, so when
     * clearFormErrors wipes a field no error reappears on it.
     */
    private class EmailTextWatcher extends SimpleTextWatcher {

        private final EditText editText;

        EmailTextWatcher(EditText et) {
            this.editText = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 1) {
                checkEmailValid(editText);
            }
        }
    }

    /**
     * Live length check, at least 6 characters. Like the e-mail watcher, it ignores empty text so
     * that cleared fields stay free of errors.
     */
    private class PasswordTextWatcher extends SimpleTextWatcher {

        private final EditText editText;

        PasswordTextWatcher(EditText et) {
            this.editText = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 1) {
                checkPasswordLength(editText);
            }
        }
    }

    /**
     * No extras are added, so the screen opens on LOG_IN.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AccountActivity.class);
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean loading) {
        // The overlay appears and disappears at once, with no fade.
        this.progressOverlay.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // From REGISTER or FORGOTTEN_PASSWORD, back returns to LOG_IN. Only on LOG_IN does the
        // default back handling close the activity.
        switch (this.currentPage) {
            case LOG_IN:
                super.onBackPressed();
                break;
            case REGISTER:
                showScreen(AccountPage.LOG_IN, false);
                break;
            case FORGOTTEN_PASSWORD:
                showScreen(AccountPage.LOG_IN, false);
                break;
        }
    }

    @Override
    public boolean handleBack() {
        // Always reports the event as handled after running onBackPressed.
        onBackPressed();
        return true;
    }

    @Override
    public void showError(int messageResource) {
        Toast.makeText(this, getString(messageResource), Toast.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int messageResource) {
        Toast.makeText(this, getString(messageResource), Toast.LENGTH_SHORT).show();
    }

    /**
     * Example, LOG_IN to REGISTER: the displayed child 0 maps to LOG_IN, so the new page slides in
     * from the right. registerView's index is shown and the register title set, then the login
     * fields are cleared. force=true, used by initViews, redraws even when the page is unchanged.
     */
    @Override
    public void showScreen(AccountPage page, boolean force) {
        // Show screen only if the other page is being requested
        if (!force && this.currentPage == page) {
            return;
        }

        String actionBarTitle = null;
        int screenIdx = 0;

        this.currentPage = page;

        // Update page flip animation
        updateAnimationDirection(page);

        switch (page) {
            case LOG_IN:
                screenIdx = this.pageFlipper.indexOfChild(this.loginView);
                actionBarTitle = getString(R.string.account_sign_in_title);
                break;
            case REGISTER:
                screenIdx = this.pageFlipper.indexOfChild(this.registerView);
                actionBarTitle = getString(R.string.account_register_title);
                break;
            case FORGOTTEN_PASSWORD:
                screenIdx = this.pageFlipper.indexOfChild(this.forgottenPasswordView);
                actionBarTitle = getString(R.string.account_forgotten_password_title);
                break;
        }

        // Get previous displayed child so that the error fields can be cleared
        int prevPage = this.pageFlipper.getDisplayedChild();

        // prevPage must be read before this call. Afterwards getDisplayedChild returns the new
        // page, and the wrong form would be cleared.
        this.pageFlipper.setDisplayedChild(screenIdx);
        setToolbarTitle(actionBarTitle);

        // Clear form errors
        clearFormErrors(prevPage);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.containsKey("current_page")) {
            // The stored int indexes values() directly, so it must be 0 to 2.
            this.currentPage = AccountPage.values()[savedInstanceState.getInt("current_page")];
        }
    }

    private void initViews() {
        // Get referenced views
        TextView appNameText = (TextView) findViewById(R.id.app_name_text);

        this.progressOverlay = (FrameLayout) findViewById(R.id.progress_overlay);
        this.pageFlipper = (ViewFlipper) findViewById(R.id.user_login_switcher);
        this.loginView = findViewById(R.id.login_view_part);
        this.registerView = findViewById(R.id.register_view_part);
        this.forgottenPasswordView = findViewById(R.id.forgotten_password_view_part);
        this.loginEmail = (EditText) findViewById(R.id.email);
        this.loginPassword = (EditText) findViewById(R.id.password);
        this.facebookLoginButton = (LoginButton) findViewById(R.id.facebook_native_button);
        this.registerEmail = (EditText) findViewById(R.id.register_email);
        this.registerPassword = (EditText) findViewById(R.id.register_password);
        this.registerName = (EditText) findViewById(R.id.name);
        this.repeatPassword = (EditText) findViewById(R.id.repeat_password);
        this.forgottenPasswordEmail = (EditText) findViewById(R.id.forgotten_password_email);

        // Setup click listeners

        // Click on "Sign in" button
        findViewById(R.id.account_sign_in_button).setOnClickListener(view -> {
            Log.d(LOG_TAG, "onMasterAppSignInClicked()");

            // The || short-circuits, so an invalid e-mail returns before the password is checked
            // and only the e-mail error is shown.
            if (!checkEmailValid(this.loginEmail) || !checkPasswordLength(this.loginPassword)) {
                return;
            }

            String email = this.loginEmail.getText().toString();
            String pass = this.loginPassword.getText().toString();
            AppUtils.logSelectContent("account_login_button", "Account login button");
            this.presenter.loginWithEmail(email, pass, AppConfig.getAppId(), false);
        });

        // Click on "Sign in via Google"
        findViewById(R.id.account_google_login).setOnClickListener(view -> {
            Log.d(LOG_TAG, "onGoogleSignInClick()");
            AppUtils.logSelectContent("account_google_login_button", "Account google login button");
            Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // The result arrives in onActivityResult under this same 9002 code.
            startActivityForResult(signInIntent, 9002);
        });

        // Click on "Sign in via Facebook"
        findViewById(R.id.account_facebook_login).setOnClickListener(view -> {
            Log.d(LOG_TAG, "onFacebookSignInClicked()");
            AppUtils.logSelectContent("account_facebook_login_button", "Account facebook login button");
            // The custom button forwards to the Facebook LoginButton, so the SDK flow and the
            // callback from initFacebookLogin are used.
            this.facebookLoginButton.performClick();
        });

        // Click on "Register" page switcher
        findViewById(R.id.register_page_switcher).setOnClickListener(view -> {
            Log.d(LOG_TAG, "onRegisterPageClicked()");
            // Not forced, so tapping while already on REGISTER does nothing.
            showScreen(AccountPage.REGISTER, false);
        });

        // Click on "Forgotten password?"
        findViewById(R.id.forgotten_password_page_switcher).setOnClickListener(view -> {
            Log.d(LOG_TAG, "onForgottenPasswordPageClicked()");
            showScreen(AccountPage.FORGOTTEN_PASSWORD, false);
        });

        // Click on "Register"
        findViewById(R.id.account_register_button).setOnClickListener(view -> {
            Log.d(LOG_TAG, "onMasterAppRegisterClicked()");

            // validateRegisterForm marks every invalid field before returning false.
            if (!validateRegisterForm()) {
                return;
            }

            String name = this.registerName.getText().toString();
            String email = this.registerEmail.getText().toString();
            String pass = this.registerPassword.getText().toString();

            AppUtils.logSelectContent("account_register_button", "Account register button");
            // The e-mail is passed as both of the first two arguments. The repeat-password field
            // is used only for validation.
            this.presenter.register(email, email, pass, name, AppConfig.getLanguage(), AppConfig.getAppId());
        });

        // Click on forgotten password button
        findViewById(R.id.forgotten_password_button).setOnClickListener(view -> {
            Log.d(LOG_TAG, "onForgottenPasswordClicked()");

            // Check if typed email is valid
            if (!checkEmailValid(this.forgottenPasswordEmail)) {
                return;
            }
            AppUtils.logSelectContent("account_forgotten_password_button", "Account forgotten password button");
            String email = this.forgottenPasswordEmail.getText().toString();
            // Only the e-mail and app ID are sent, and only after the e-mail passes the pattern
            // check.
            this.presenter.resetPassword(email, AppConfig.getAppId());
        });

        // Set login-page title
        appNameText.setText(getString(R.string.account_log_in_via, AppUtils.getAppLabel(getApplicationContext())));

        // Refresh screen & title
        showScreen(this.currentPage, true);

        // Setup action bar
        String title = null;
        // Sets the action bar title for the restored page with setActionBarTitle, alongside the
        // setToolbarTitle call that showScreen already made.
        switch (this.currentPage) {
            case LOG_IN:
                title = getString(R.string.account_sign_in_title);
                break;
            case REGISTER:
                title = getString(R.string.account_register_title);
                break;
            case FORGOTTEN_PASSWORD:
                title = getString(R.string.account_forgotten_password_title);
                break;
        }

        setActionBarTitle(title);

        // Setup validation
        addValidationWatchers();
    }

    /**
     * The direction depends only on the page being left. Leaving LOG_IN slides the new page in
     * from the right, while leaving REGISTER or FORGOTTEN_PASSWORD slides it in from the left.
     * This reads the displayed child as an ordinal, so it must run before setDisplayedChild.
     */
    private void updateAnimationDirection(AccountPage targetPage) {
        // Choose the animation direction from the currently displayed page
        AccountPage current = AccountPage.values()[this.pageFlipper.getDisplayedChild()];

        switch (current) {
            case LOG_IN:
                setPageAnimation(false);
                break;
            case REGISTER:
                setPageAnimation(true);
                break;
            case FORGOTTEN_PASSWORD:
                setPageAnimation(true);
                break;
        }
    }

    /**
     * true brings the new page in from the left and pushes the old one out to the right; false
     * does the mirror image.
     */
    private void setPageAnimation(boolean fromLeftToRight) {
        if (!fromLeftToRight) {
            this.pageFlipper.setInAnimation(this, R.anim.slide_in_right);
            this.pageFlipper.setOutAnimation(this, R.anim.slide_out_left);
        } else {
            this.pageFlipper.setInAnimation(this, R.anim.slide_in_left);
            this.pageFlipper.setOutAnimation(this, R.anim.slide_out_right);
        }
    }

    /**
     * The options ask for the e-mail and an ID token for the server client ID, which
     * onActivityResult hands to the presenter. enableAutoManage ties the client to this activity,
     * and connection failures are only logged.
     */
    private void initGoogleSignIn() {
        String serverClientId = getString(R.string.google_server_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverClientId)
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the options specified by gso
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, connectionResult -> Log.e(LOG_TAG, String.valueOf(connectionResult.getErrorMessage())))
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso).build();

        this.googleApiClient.connect();
    }

    private void initFacebookLogin() {
        // Requests the email and public_profile read permissions before any login can start.
        this.facebookLoginButton.setReadPermissions("email", "public_profile");
        // This callback fires only when onActivityResult forwards a result to callbackManager.
        this.facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(LOG_TAG, "Facebook login success");
                String accessToken = loginResult.getAccessToken().getToken();
                presenter.loginWithFacebook(accessToken, AppConfig.getAppId(), AppConfig.getLanguage());
                // Runs after the token is handed to the presenter, so no Facebook session is left
                // signed in on the device.
                LoginManager.getInstance().logOut(); // Log out from Facebook
            }

            @Override
            public void onCancel() {
                Log.d(LOG_TAG, "Facebook login cancel");
                showToast(getString(R.string.account_facebook_user_cancelled_login));
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(LOG_TAG, "Facebook login error");
                // The SDK's exception message is shown to the user as it is.
                showToast(e.getMessage());
            }
        });
    }

    /**
     * position is a flipper child index read as an AccountPage ordinal. Leaving REGISTER, for
     * example, wipes all four register fields. Text is cleared before errors are removed; the
     * watchers fire on clearing but skip empty text, so the fields end blank and without errors.
     */
    private void clearFormErrors(int position) {
        switch (AccountPage.values()[position]) {
            case LOG_IN:
                this.loginPassword.getText().clear();
                this.loginEmail.getText().clear();

                ((TextInputLayout) this.loginEmail.getParent().getParent()).setError(null);
                ((TextInputLayout) this.loginPassword.getParent().getParent()).setError(null);
                break;
            case REGISTER:
                this.registerEmail.getText().clear();
                this.registerName.getText().clear();
                this.registerPassword.getText().clear();
                this.repeatPassword.getText().clear();

                ((TextInputLayout) this.registerEmail.getParent().getParent()).setError(null);
                ((TextInputLayout) this.registerName.getParent().getParent()).setError(null);
                ((TextInputLayout) this.registerPassword.getParent().getParent()).setError(null);
                ((TextInputLayout) this.repeatPassword.getParent().getParent()).setError(null);
                break;
            case FORGOTTEN_PASSWORD:
                this.forgottenPasswordEmail.getText().clear();

                ((TextInputLayout) this.forgottenPasswordEmail.getParent().getParent()).setError(null);
                break;
        }
    }

    /**
     * Adds text watchers to {@link EditText}s displayed
     * on the Account screen so that validation is done for
     * each of them.
     */
    private void addValidationWatchers() {
        // Each field is null-checked, so one missing from the layout is skipped. Name and repeat
        // password get no live watcher and are checked only on the Register click.
        if (this.loginEmail != null) {
            this.loginEmail.addTextChangedListener(new EmailTextWatcher(this.loginEmail));
        }
        if (this.loginPassword != null) {
            this.loginPassword.addTextChangedListener(new PasswordTextWatcher(this.loginPassword));
        }
        if (this.registerEmail != null) {
            this.registerEmail.addTextChangedListener(new EmailTextWatcher(this.registerEmail));
        }
        if (this.registerPassword != null) {
            this.registerPassword.addTextChangedListener(new PasswordTextWatcher(this.registerPassword));
        }
        if (this.forgottenPasswordEmail != null) {
            this.forgottenPasswordEmail.addTextChangedListener(new EmailTextWatcher(this.forgottenPasswordEmail));
        }
    }

    /**
     * Compares the exact strings. On a mismatch both fields get the password error and false is
     * returned.
     */
    private boolean checkPasswordsMatch(EditText pass, EditText repeat) {
        boolean valid = true;
        if (!pass.getText().toString().equals(repeat.getText().toString())) {
            // Password fields do not match
            ((TextInputLayout) pass.getParent().getParent()).setError(getString(R.string.password_error));
            ((TextInputLayout) repeat.getParent().getParent()).setError(getString(R.string.password_error));
            valid = false;
        }
        return valid;
    }

    /**
     * Fewer than 6 characters fails, so "abcde" (5) gets the error and "abcdef" (6) clears it. The
     * field's grandparent must be a TextInputLayout, or the cast throws ClassCastException; the
     * same holds for every error setter here.
     */
    private boolean checkPasswordLength(EditText pass) {
        boolean valid = true;
        if (pass.getText().length() < 6) {
            ((TextInputLayout) pass.getParent().getParent()).setError(getString(R.string.password_too_short));
            valid = false;
        } else {
            ((TextInputLayout) pass.getParent().getParent()).setError(null);
        }
        return valid;
    }

    /**
     * The whole text must match Patterns.EMAIL_ADDRESS, so empty text fails.
     */
    private boolean checkEmailValid(EditText emailEt) {
        boolean valid = true;
        if (!Patterns.EMAIL_ADDRESS.matcher(emailEt.getText().toString()).matches()) {
            ((TextInputLayout) emailEt.getParent().getParent()).setError(getString(R.string.enter_valid_email));
            valid = false;
        } else {
            ((TextInputLayout) emailEt.getParent().getParent()).setError(null);
        }
        return valid;
    }

    /**
     * Validates 'Register' form
     *
     * @return true if form is valid, false otherwise
     */
    private boolean validateRegisterForm() {
        // Every check runs even after a failure, so a short password and a bad e-mail are marked
        // together. The name is trimmed, so a name of only spaces counts as empty.
        boolean valid = true;

        // Check password requirements
        if (!checkPasswordLength(this.registerPassword)) {
            valid = false;
        }

        if (!checkPasswordsMatch(this.registerPassword, this.repeatPassword)) {
            valid = false;
        }

        if (!checkEmailValid(this.registerEmail)) {
            valid = false;
        }

        String name = this.registerName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ((TextInputLayout) this.registerName.getParent().getParent()).setError(getString(R.string.name_error));
            valid = false;
        } else {
            ((TextInputLayout) this.registerName.getParent().getParent()).setError(null);
        }

        return valid;
    }
}
