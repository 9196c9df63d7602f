/*
 * Checks that the package's launch intent targets the home screen, and that this screen, built
 * from that intent, shows the beats title and the fifth month for a conception timestamp four
 * months and ten days back.
 */
package cz.gartelix.bhbminternalfs3.ui.heartbeat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cz.gartelix.bhbminternalfs3.R;
import cz.gartelix.bhbminternalfs3.app.App;
import cz.talsator.massdkandroid.SdkServerRule;

import org.joda.time.DateTime;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatActivityTest {
    /**
     * JUnit applies this class rule once around the whole class.
     */
    @ClassRule public static final SdkServerRule sdk = new SdkServerRule();

    @Test
    public void launcherOpensHomeWithMonthOfSavedDate() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the screen is built, so setup already sees it when the month is shown.
        App.components.getSharedPreferencesHelper()
                .setConceptionTimestamp(DateTime.now().minusMonths(4).minusDays(10).getMillis());

        // Robolectric's package manager resolves the launcher entry from the app's manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HeartbeatActivity.class.getName(), launch.getComponent().getClassName());
        HeartbeatActivity home = Robolectric.buildActivity(HeartbeatActivity.class, launch).setup().get();

        assertEquals(app.getString(R.string.menu_beats),
                ((TextView) home.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(app.getString(R.string.fifth_pregnancy_month),
                ((TextView) home.findViewById(R.id.tv_months_pregnant)).getText().toString());
    }
}
