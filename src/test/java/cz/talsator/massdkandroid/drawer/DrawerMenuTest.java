/*
 * Checks the home drawer's header and rows. When signed in, the header shows the fetched name,
 * initials and email and hides the login row. The logout click is checked without running the
 * looper: the stored token must be gone and the rows swapped back. A second test checks initials
 * for a name with extra spaces, both after a fetch and from the cached name. A third builds a
 * drawer with its config set to null.
 */
package cz.talsator.massdkandroid.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.SdkServerRule;
import cz.talsator.massdkandroid.util.AppConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's drawer, signed in, then logged out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    @ClassRule public static final SdkServerRule server = new SdkServerRule();

    @Test
    public void headerShowsSignedInAccountAndLogoutSwapsRows() throws Exception {
        SdkServerRule.signIn("Jan Novak", "jan@example.com", "secret1");
        DrawerMenu menu = SdkServerRule.homeDrawer();
        TextView name = menu.findViewById(R.id.name_text);
        TextView email = menu.findViewById(R.id.email_text);
        View login = menu.findViewById(R.id.drawer_menu_register_login_item);
        View logout = menu.findViewById(R.id.drawer_menu_logout_item);

        // The header fills after the account fetch, so the name is awaited before the other fields
        // are checked.
        SdkServerRule.await(() -> "Jan Novak".contentEquals(name.getText()));
        assertEquals("JN", ((TextView) menu.findViewById(R.id.avatar_text)).getText().toString());
        assertEquals("jan@example.com", email.getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.edit_account).getVisibility());
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.findViewById(R.id.drawer_item_container).performClick();

        // The test does not run the looper after the logout click, so the token and the row
        // visibility must change during the click itself.
        assertNull(AppConfig.getAppComponent().storage().getAccessToken());
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(menu.getContext().getString(R.string.drawer_header_placeholder), email.getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.edit_account).getVisibility());
    }

    @Test
    public void headerInitialsSkipExtraSpaces() throws Exception {
        SdkServerRule.signIn(" Eva  Mala", "eva@example.com", "secret1");
        TextView fetched = SdkServerRule.homeDrawer().findViewById(R.id.avatar_text);
        SdkServerRule.await(() -> "EM".contentEquals(fetched.getText()));
        // The next header starts from the name cached by the fetch above.
        TextView cached = SdkServerRule.homeDrawer().findViewById(R.id.avatar_text);
        assertEquals("EM", cached.getText().toString());
    }

    @Test
    public void drawerBuildsWithoutConfig() {
        // The home activity serves only as the context and content holder for a drawer built after
        // the config is cleared.
        Activity home = (Activity) SdkServerRule.homeDrawer().getContext();
        AppConfig.setDrawerConfig(null);
        DrawerMenu menu = new DrawerMenu(home);
        home.setContentView(menu);
        // Idling runs the posted work before the header's first child is checked; with no config,
        // that child must be hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ((ViewGroup) menu.findViewById(R.id.drawer_menu_header_container))
                .getChildAt(0).getVisibility());
    }
}
