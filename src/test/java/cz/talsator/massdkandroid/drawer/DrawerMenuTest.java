package cz.talsator.massdkandroid.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.SdkServerRule;
import cz.talsator.massdkandroid.util.AppConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 10: the home screen's drawer, signed in, then logged out. */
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

        SdkServerRule.await(() -> "Jan Novak".contentEquals(name.getText()));
        assertEquals("JN", ((TextView) menu.findViewById(R.id.avatar_text)).getText().toString());
        assertEquals("jan@example.com", email.getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.edit_account).getVisibility());
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.findViewById(R.id.drawer_item_container).performClick();

        assertNull(AppConfig.getAppComponent().storage().getAccessToken());
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(menu.getContext().getString(R.string.drawer_header_placeholder), email.getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.edit_account).getVisibility());
    }
}
