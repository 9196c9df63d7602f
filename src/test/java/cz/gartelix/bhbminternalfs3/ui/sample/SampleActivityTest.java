/*
 * Tests the audio sample screen's play/stop button with Robolectric's media player, each sample
 * reported as 10 s long. show creates the screen, waits in real time until the button's alpha
 * drops below 1, meaning its fade-in has begun, then drives the rest of the lifecycle. The first
 * test plays, stops and checks the Doppler page with its extra and the last analytics event, then
 * plays again; the second lets the sample end and checks that recreating the screen opens nothing
 * and leaves the button clickable.
 */
package cz.gartelix.bhbminternalfs3.ui.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.gartelix.bhbminternalfs3.R;
import cz.gartelix.bhbminternalfs3.ui.doppler.DopplerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The audio sample screen. */
@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    @Test
    public void playThenStopLeadsToDopplerPage() throws InterruptedException {
        // The sample lasts 10 s for Robolectric's media player; the created players are kept.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players are kept in creation order, so index 0 is the first play and index 1 the replay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        ActivityController<SampleActivity> controller = Robolectric.buildActivity(SampleActivity.class);
        SampleActivity screen = show(controller);
        View button = screen.findViewById(R.id.iv_play_stop);

        button.performClick();
        // One second of looper time lets the click's posted work start the player.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, players.size());
        assertEquals(State.STARTED, players.get(0).getState());

        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // STOPPED, not END: stopping is expected to keep the player until the next play releases
        // it.
        assertEquals(State.STOPPED, players.get(0).getState());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DopplerActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, next.getIntExtra("bundle_doppler", -1));
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(screen).getLoggedEvents();
        // Only the last logged event is checked, so earlier events do not affect the test.
        assertEquals("audio_sample_stop_clicked", events.get(events.size() - 1).name);

        // Playing again releases the first player.
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(State.STARTED, players.get(1).getState());
        assertEquals(State.END, players.get(0).getState());
    }

    @Test
    public void rotationAfterSampleEndsReplaysNothing() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ActivityController<SampleActivity> controller = Robolectric.buildActivity(SampleActivity.class);
        SampleActivity screen = show(controller);
        screen.findViewById(R.id.iv_play_stop).performClick();
        // Twelve seconds is past the 10 s duration, so the player completes and the screen moves
        // on with no second click.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(DopplerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The replayed end would lock the button and open the Doppler page again.
        controller.recreate();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The recreated screen's own queue is read, so the Doppler start from before recreation is
        // not counted.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // A clickable button shows the end was not replayed into the locked state.
        assertTrue(controller.get().findViewById(R.id.iv_play_stop).isClickable());
    }

    private static SampleActivity show(ActivityController<SampleActivity> controller) throws InterruptedException {
        // Only create runs first, so the wait below happens before start and resume.
        View button = controller.create().get().findViewById(R.id.iv_play_stop);
        // The button animations are built off the main thread; then the button starts to fade in.
        for (long end = System.currentTimeMillis() + 5_000; button.getAlpha() == 1f; Thread.sleep(10)) {
            // Gives up after 5 s of wall time with a message instead of looping forever.
            assertTrue("button animations not built", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Finishes the lifecycle the test needs before any click.
        return controller.start().postCreate(null).resume().visible().get();
    }
}
