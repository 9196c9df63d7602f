/*
 * Exercises the account screen against the class rule's local server, which serves every test in
 * the class. One test registers, clears the stored session, then signs in with the same
 * credentials. Another makes the form's email check fail and confirms no request is sent. A third
 * steps back with the toolbar's up arrow from the register page to the sign-in page, then closes
 * the screen.
 */
package cz.talsator.massdkandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.EditText;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.SdkServerRule;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.util.AppConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register, sign in, and the form's check before any request. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    @ClassRule public static final SdkServerRule server = new SdkServerRule();

    @Test
    public void registerSignsInAndTheAccountSignsInAgain() throws Exception {
        AccountActivity register = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The activity opens on the sign-in page, and this switches to the register form, whose
        // fields have their own ids.
        register.findViewById(R.id.register_page_switcher).performClick();
        type(register, R.id.name, "Eva Novak");
        type(register, R.id.register_email, "eva@example.com");
        type(register, R.id.register_password, "secret1");
        type(register, R.id.repeat_password, "secret1");
        register.findViewById(R.id.account_register_button).performClick();
        // Registration completes on a request to the server, so the looper is run until the
        // activity finishes; the test expects result code 1 after a successful register or
        // sign-in.
        SdkServerRule.await(register::isFinishing);
        assertEquals(1, shadowOf(register).getResultCode());

        SessionStore session = AppConfig.getAppComponent().storage();
        assertNotNull(session.getAccessToken());
        // After the session is cleared, the second activity has to sign in to store a new access
        // token, so the last assertion shows that the sign-in stored it.
        session.clearSession();

        AccountActivity login = Robolectric.buildActivity(AccountActivity.class).setup().get();
        type(login, R.id.email, "eva@example.com");
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.account_sign_in_button).performClick();
        SdkServerRule.await(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        assertNotNull(session.getAccessToken());
    }

    @Test
    public void invalidEmailIsShownAndNothingIsSent() throws Exception {
        AccountActivity login = Robolectric.buildActivity(AccountActivity.class).setup().get();
        EditText email = type(login, R.id.email, "eva.example.com");
        type(login, R.id.password, "secret1");
        // The count is taken just before the click, so assertNoRequestSince sees only the requests
        // the click causes.
        int before = server.requests();
        login.findViewById(R.id.account_sign_in_button).performClick();

        // The error sits on the TextInputLayout two levels above the EditText, which is why the
        // field's parent's parent is cast.
        assertEquals(login.getString(R.string.enter_valid_email),
                String.valueOf(((TextInputLayout) email.getParent().getParent()).getError()));
        server.assertNoRequestSince(before);
        assertFalse(login.isFinishing());
    }

    @Test
    public void upArrowGoesBackFromRegisterToLogInThenCloses() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.register_page_switcher).performClick();
        Toolbar toolbar = account.findViewById(R.id.t_toolbar);
        assertEquals(account.getString(R.string.account_register_title), toolbar.getTitle().toString());
        View up = null;
        // The up arrow has no id of its own, so the loop keeps the toolbar's last ImageButton
        // child as the up button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) up = toolbar.getChildAt(i);
        }
        // The first press returns from register to sign-in without closing the screen; the second
        // press, on the sign-in page, finishes the activity.
        up.performClick();
        assertEquals(account.getString(R.string.account_sign_in_title), toolbar.getTitle().toString());
        assertFalse(account.isFinishing());
        up.performClick();
        assertTrue(account.isFinishing());
    }

    private static EditText type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        return field;
    }
}
