/*
 * Drives the about screen end to end with the class rule's local server running for the whole
 * class. A package is registered with Robolectric's package manager as installed, and the drawer's
 * about row is clicked. The about activity is built from the intent that click started. The test
 * then checks the list rows and the intent the download button starts.
 */
package cz.talsator.massdkandroid.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.SdkServerRule;
import cz.talsator.massdkandroid.drawer.DrawerMenu;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about screen, opened from the drawer, lists the family apps from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @ClassRule public static final SdkServerRule server = new SdkServerRule();

    @Test
    public void familyAppsShowOpenWhenInstalledAndDownloadOtherwise() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.pockettuner";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Only the first family app is made to look installed, so the two rows must differ: the
        // first offers to open the app and the second offers to download it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        DrawerMenu menu = SdkServerRule.homeDrawer();
        menu.findViewById(R.id.drawer_menu_about_item).findViewById(R.id.drawer_item_container).performClick();
        // The drawer's context is the home activity it was built in, so the intent the click
        // started is read from that activity's shadow.
        Intent intent = shadowOf((Activity) menu.getContext()).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        RecyclerView list = about.findViewById(R.id.about_root_recyclerview);
        // The rows are filled after a request to the server, so the main looper is run until both
        // rows are laid out.
        SdkServerRule.await(() -> list.getChildCount() == 2);
        assertRow(list.getChildAt(0), "Pocket Tuner", about.getString(R.string.about_open_app));
        assertRow(list.getChildAt(1), "Step Counter", about.getString(R.string.about_download_app));

        list.getChildAt(1).findViewById(R.id.app_download_button).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.example.stepcounter"));
    }

    private static void assertRow(View row, String name, String button) {
        assertEquals(name, ((TextView) row.findViewById(R.id.app_name_text)).getText().toString());
        assertEquals(button, ((TextView) row.findViewById(R.id.app_download_button)).getText().toString());
    }
}
