/*
 * Drives the conception date screen under Robolectric by picking a date in its date picker dialog
 * and tapping save, then checks the shown text, the two stored preference values and the move to
 * the home screen. pickAndSave holds the click sequence that two tests share. The second test
 * checks the toast for saving with no date, then writes a date straight into preferences and
 * reopens the screen to check that save goes home. A date ten months back is expected to bring a
 * toast, no navigation and a zero timestamp.
 */
package cz.gartelix.bhbminternalfs3.ui.conception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cz.gartelix.bhbminternalfs3.R;
import cz.gartelix.bhbminternalfs3.app.App;
import cz.gartelix.bhbminternalfs3.services.PreferencesStore;
import cz.gartelix.bhbminternalfs3.ui.heartbeat.HeartbeatActivity;
import cz.talsator.massdkandroid.SdkServerRule;

import org.joda.time.DateTime;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The conception date screen. */
@RunWith(RobolectricTestRunner.class)
public class ConceptionActivityTest {
    /**
     * JUnit applies a class rule once around the whole class, so every test here runs inside it.
     */
    @ClassRule public static final SdkServerRule sdk = new SdkServerRule();

    /** Taps the date field, picks the date in the dialog and confirms it, then taps save. */
    private static void pickAndSave(ConceptionActivity screen, DateTime date) {
        screen.findViewById(R.id.fl_set_date).performClick();
        // The date field's click is expected to open a DatePickerDialog; getLatestDialog returns
        // the most recently shown dialog, so the cast relies on nothing else opening after it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while Joda months run 1 to 12, so a March date passes 2
        // here.
        picker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the picked date reaches
        // the screen before save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.b_save).performClick();
    }

    @Test
    public void pickedDateIsSavedAndShownOnHome() {
        ConceptionActivity screen = Robolectric.buildActivity(ConceptionActivity.class).setup().get();
        TextView date = screen.findViewById(R.id.tv_date);
        // Placeholder text expected before any date is picked.
        assertEquals("DD / MM / YYYY", date.getText().toString());

        // Three months and ten days back is expected to count as the fourth month on the home
        // screen; withTimeAtStartOfDay makes the stored millis comparable exactly.
        DateTime picked = DateTime.now().minusMonths(3).minusDays(10).withTimeAtStartOfDay();
        pickAndSave(screen, picked);

        // Same pattern the screen is expected to use both for display and for the stored date
        // string.
        String shown = picked.toString("dd / MM / yyyy");
        assertEquals(shown, date.getText().toString());
        PreferencesStore preferences = App.components.getSharedPreferencesHelper();
        assertEquals(shown, preferences.getConceptionDate());
        assertEquals(picked.getMillis(), preferences.getConceptionTimestamp());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HeartbeatActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the home screen starts with whatever extras the
        // conception screen put in it.
        HeartbeatActivity home = Robolectric.buildActivity(HeartbeatActivity.class, next).setup().get();
        assertEquals(screen.getString(R.string.fourth_pregnancy_month),
                ((TextView) home.findViewById(R.id.tv_months_pregnant)).getText().toString());
    }

    @Test
    public void saveWithoutPickingShowsNotSetOrGoesHomeWithSavedDate() {
        Application app = RuntimeEnvironment.getApplication();
        ConceptionActivity screen = Robolectric.buildActivity(ConceptionActivity.class).setup().get();
        // With no date picked and none stored, save is expected to give the not-set toast and
        // stay.
        screen.findViewById(R.id.b_save).performClick();
        assertEquals(app.getString(R.string.date_not_set), ShadowToast.getTextOfLatestToast());

        DateTime saved = DateTime.now().minusMonths(1).withTimeAtStartOfDay();
        PreferencesStore preferences = App.components.getSharedPreferencesHelper();
        // Both the formatted date and the timestamp are written, so the reopened screen starts
        // from a complete saved date.
        preferences.setConceptionDate(saved.toString("dd / MM / yyyy"));
        preferences.setConceptionTimestamp(saved.getMillis());
        ConceptionActivity reopened = Robolectric.buildActivity(ConceptionActivity.class).setup().get();
        reopened.findViewById(R.id.b_save).performClick();
        assertEquals(HeartbeatActivity.class.getName(),
                shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dateOutsideNineMonthsIsRejected() {
        Application app = RuntimeEnvironment.getApplication();
        ConceptionActivity screen = Robolectric.buildActivity(ConceptionActivity.class).setup().get();

        // Ten months back lies outside the nine-month window the test name sets.
        pickAndSave(screen, DateTime.now().minusMonths(10));

        assertEquals(app.getString(R.string.date_not_valid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Zero is what the store is expected to return when no timestamp was saved.
        assertEquals(0L, App.components.getSharedPreferencesHelper().getConceptionTimestamp());
    }
}
