/*
 * Tests the account-editing screen for an account created through the rule's signIn helper. open()
 * signs in, builds the screen and waits until the loaded name fills the name field, so each test
 * starts with the server's data on screen. A rename is checked three ways: in the initials view,
 * in the toast, and by fetching the account again from the server. A mismatch in the password
 * dialog must keep the dialog open and send nothing.
 */
package cz.talsator.massdkandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.SdkServerRule;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.util.AppConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rename the account, and the password dialog's check before any request. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAccountActivityTest {
    @ClassRule public static final SdkServerRule server = new SdkServerRule();

    @Test
    public void renameIsSavedAndShown() throws Exception {
        UpdateAccountActivity screen = open("Petr Dvorak", "petr@example.com");
        TextView initials = screen.findViewById(R.id.credentials_text);
        // The initials are the first letters of the name's two words.
        assertEquals("PD", initials.getText().toString());
        ((EditText) screen.findViewById(R.id.update_account_name)).setText("Karel Dvorak");
        // The save button is tapped with touch events sent through the window's dispatch, not with
        // performClick, so the press travels the same path as a finger's.
        tap(screen, screen.findViewById(R.id.save_button));
        // The new initials appear only after the update request returns, so the looper is run
        // until they change.
        SdkServerRule.await(() -> "KD".contentEquals(initials.getText()));
        assertEquals(screen.getString(R.string.update_account_successful), ShadowToast.getTextOfLatestToast());
        SessionStore session = AppConfig.getAppComponent().storage();
        // Fetching the account through the repository with the stored authorization header
        // confirms that the server saved the new name, not just the screen.
        assertEquals("Karel Dvorak", AppConfig.getAppComponent().repository()
                .fetchAccount(session.getAuthorizationHeader()).toBlocking().first().getName());
    }

    @Test
    public void nameWithExtraSpacesGivesInitials() throws Exception {
        // The leading space and the double space must not produce empty words, so the initials are
        // still the first letters of the two words.
        UpdateAccountActivity screen = open(" Eva  Mala", "eva@example.com");
        assertEquals("EM", ((TextView) screen.findViewById(R.id.credentials_text)).getText().toString());
    }

    @Test
    public void mismatchedNewPasswordsAreShownAndNothingIsSent() throws Exception {
        UpdateAccountActivity screen = open("Olga Mala", "olga@example.com");
        screen.findViewById(R.id.change_password_button).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_old_password)).setText("secret1");
        ((EditText) form.findViewById(R.id.et_new_password)).setText("secret2");
        EditText repeat = form.findViewById(R.id.et_repeat_new_password);
        repeat.setText("secret3");
        // The count is taken after the form is filled, so only the confirm click could add
        // requests.
        int before = server.requests();
        form.findViewById(R.id.b_confirm).performClick();

        assertEquals(screen.getString(R.string.password_error),
                String.valueOf(((TextInputLayout) repeat.getParent().getParent()).getError()));
        server.assertNoRequestSince(before);
        // The dialog stays open after the failed check, so the fields can be corrected.
        assertTrue(form.isShowing());
    }

    /** A finger's tap: down and up at the view's centre, dispatched through the activity's window. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's location in the window plus half its size; for example, a
        // view at (100, 200) that is 80 by 40 is touched at (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down time and adds 50 ms to its event time, so both events form
        // one gesture; a metaState of 0 means no modifier keys are held.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Signs in, opens the screen and waits for the account it loads. */
    private static UpdateAccountActivity open(String name, String email) throws Exception {
        SdkServerRule.signIn(name, email, "secret1");
        UpdateAccountActivity screen = Robolectric.buildActivity(UpdateAccountActivity.class,
                UpdateAccountActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        EditText nameEdit = screen.findViewById(R.id.update_account_name);
        // The screen loads the account asynchronously, and waiting for the name field to match
        // means later assertions see the loaded data.
        SdkServerRule.await(() -> name.contentEquals(nameEdit.getText()));
        return screen;
    }
}
