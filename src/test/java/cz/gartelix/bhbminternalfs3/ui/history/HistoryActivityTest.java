/*
 * Tests the history screen with two stored records, each pointing at an empty file in the app's
 * files directory. The @Before method inserts both, opens the screen and checks that two rows are
 * laid out; answerDeleteDialog taps delete on the first row and answers the confirmation dialog.
 * Yes is expected to remove the row, the database record and the file, No to keep all three. A
 * third test checks that starting playback in the second row leaves the first player in END.
 */
package cz.gartelix.bhbminternalfs3.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cz.gartelix.bhbminternalfs3.R;
import cz.gartelix.bhbminternalfs3.app.App;
import cz.gartelix.bhbminternalfs3.models.history.HistoryRecord;
import cz.gartelix.bhbminternalfs3.services.HistoryDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The history screen deletes a record only after the dialog's Yes. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Read when each test instance is built; JUnit makes a new instance per test.
     */
    private final HistoryDatabase database = App.getComponents().getLocalStorage();
    private File first;
    private File second;
    private RecyclerView list;

    @Before
    public void twoStoredRecords() throws Exception {
        first = new File(RuntimeEnvironment.getApplication().getFilesDir(), "first.wav");
        second = new File(RuntimeEnvironment.getApplication().getFilesDir(), "second.wav");
        // createNewFile returns false if the file is already there, so this also checks that both
        // files start fresh.
        assertTrue(first.createNewFile() && second.createNewFile());
        database.insertRecord(new HistoryRecord("01 / 02 / 2024", 140, first.getPath()));
        database.insertRecord(new HistoryRecord("02 / 02 / 2024", 150, second.getPath()));
        list = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.rv_history);
        // Idling lets the list bind and lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildCount counts laid-out rows, not adapter items.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void yesDeletesRowDatabaseRecordAndFile() {
        answerDeleteDialog(DialogInterface.BUTTON_POSITIVE);

        // The adapter count shows the removal; the remaining row's 150 shows it was the first
        // record that went.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("150", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bpm)).getText().toString());
        List<HistoryRecord> stored = database.getAllRecords();
        assertEquals(1, stored.size());
        // getUri returns the path given at insert, so the second file's record is the one left.
        assertEquals(second.getPath(), stored.get(0).getUri());
        assertFalse(first.exists());
        assertTrue(second.exists());
    }

    @Test
    public void noKeepsEverything() {
        answerDeleteDialog(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(2, list.getChildCount());
        assertEquals(2, database.getAllRecords().size());
        assertTrue(first.exists());
    }

    @Test
    public void playingAnotherRecordReleasesTheFirstPlayer() {
        // Any source is reported as 10 s long, so players can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each created player's shadow is kept in creation order, so index 0 is the first row's
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        list.getChildAt(0).findViewById(R.id.fl_play_stop).performClick();
        list.getChildAt(1).findViewById(R.id.fl_play_stop).performClick();

        // END is the state Robolectric's media player reaches after release.
        assertEquals(State.END, players.get(0).getState());
        assertEquals(State.STARTED, players.get(1).getState());
    }

    private void answerDeleteDialog(int button) {
        // Row 0 shows the first inserted record, as the Yes test confirms by finding 150 left.
        list.getChildAt(0).findViewById(R.id.fl_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the dialog button posted before the test checks the list and storage.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
