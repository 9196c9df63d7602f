/*
 * Checks the fetal evolution screen under Robolectric with a conception timestamp two months and
 * ten days back. The first test reads the month label and text, then advances the main looper's
 * clock to see the Doppler page open exactly at the 30 s mark, and checks that a paused screen and
 * a recreated one start nothing more. The second runs in an Arabic, right-to-left configuration
 * and taps an earlier month in the month list.
 */
package cz.gartelix.bhbminternalfs3.ui.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cz.gartelix.bhbminternalfs3.R;
import cz.gartelix.bhbminternalfs3.app.App;
import cz.gartelix.bhbminternalfs3.ui.doppler.DopplerActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The fetal evolution screen. */
@RunWith(RobolectricTestRunner.class)
public class EvolutionActivityTest {

    @Test
    public void showsMonthAndRevealsDopplerPageAfterDelayUnlessPaused() {
        App.components.getSharedPreferencesHelper()
                .setConceptionTimestamp(DateTime.now().minusMonths(2).minusDays(10).getMillis());
        // Started activities are read from the application shadow, so the screens built in this
        // test share one queue of started intents.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        ActivityController<EvolutionActivity> first = Robolectric.buildActivity(EvolutionActivity.class).setup();
        EvolutionActivity screen = first.get();
        assertEquals(screen.getString(R.string.third_pregnancy_month),
                ((TextView) screen.findViewById(R.id.tv_month_label)).getText().toString());
        assertFalse(((TextView) screen.findViewById(R.id.tv_month_text)).getText().toString().contains("#"));

        // evolution_purchase_delay is 30 s in res/xml/remote_config_defaults.xml.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        // One second short of the delay, nothing has started yet.
        assertNull(app.getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent reveal = app.getNextStartedActivity();
        assertEquals(DopplerActivity.class.getName(), reveal.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, reveal.getIntExtra("bundle_doppler", -1));

        ActivityController<EvolutionActivity> left = Robolectric.buildActivity(EvolutionActivity.class).setup();
        // Paused before its delay runs out; 31 s later, past the full 30 s, still nothing starts.
        left.pause();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertNull(app.getNextStartedActivity());

        // Rotating the first screen after its reveal does not reveal again.
        first.recreate();
        // After recreation the first screen must not schedule a second reveal; an extra second of
        // looper time would let one run if it had.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(app.getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "ar")
    public void tappingEarlierMonthInRightToLeftLocaleShowsIt() {
        App.components.getSharedPreferencesHelper()
                .setConceptionTimestamp(DateTime.now().minusMonths(2).minusDays(10).getMillis());
        EvolutionActivity screen = Robolectric.buildActivity(EvolutionActivity.class).setup().get();
        RecyclerView months = screen.findViewById(R.id.rv_recycler);

        // findViewHolderForAdapterPosition returns null for items not laid out, so this relies on
        // position 2 being bound after setup in the right-to-left layout.
        months.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_evolution).performClick();
        // Two seconds of looper time let any posted change or animation callback run before the
        // label is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(screen.getString(R.string.second_pregnancy_month),
                ((TextView) screen.findViewById(R.id.tv_month_label)).getText().toString());
    }
}
