/*
 * Walks through the rate dialog opened from the drawer's rate row. A "no" answer turns the same
 * dialog into a feedback prompt. The positive button then starts a chooser that wraps a mail
 * intent, records the app as rated in shared preferences and dismisses the dialog.
 */
package cz.talsator.massdkandroid.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.SdkServerRule;
import cz.talsator.massdkandroid.drawer.DrawerMenu;
import cz.talsator.massdkandroid.util.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's rate row, answered "no", then "send feedback". */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    @ClassRule public static final SdkServerRule server = new SdkServerRule();

    @Test
    public void negativeThenPositiveMailsFeedbackAndMarksRated() {
        DrawerMenu menu = SdkServerRule.homeDrawer();
        Activity home = (Activity) menu.getContext();
        menu.findViewById(R.id.drawer_menu_rate_item).findViewById(R.id.drawer_item_container).performClick();
        // The dialog is shown through posted work, so the looper is idled before the latest dialog
        // is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The dialog is reused: its main text becomes the feedback prompt, and its positive button
        // now starts the mail.
        dialog.findViewById(R.id.negative_button).performClick();
        assertEquals(home.getString(R.string.rate_feedback_main_text),
                ((TextView) dialog.findViewById(R.id.main_text)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data string is URI-encoded, so it is decoded before the subject (the app name) and
        // the version line in the body are matched.
        String uri = Uri.decode(mail.getDataString());
        assertTrue(uri, uri.startsWith("mailto:feedback@service.example?subject="
                + home.getString(R.string.app_name) + "&body="));
        assertTrue(uri, uri.contains(home.getString(R.string.app_version) + ": " + AppUtils.getAppVersion(home) + "/"));
        // The rated flag is read from the app's private shared preferences, under the file name
        // and key given here.
        assertTrue(home.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE)
                .getBoolean("MASSDKANDROID_APP_RATED", false));
        assertFalse(dialog.isShowing());
    }
}
