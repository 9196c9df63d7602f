/*
 * Declares what the object graph offers: member injection for one dialog, one drawer menu and
 * three activities, and direct access to the shared image loader, account repository and session
 * store. Its implementation fills each injection target with a fresh presenter.
 */
package cz.talsator.massdkandroid.component;

import com.squareup.picasso.Picasso;

import cz.talsator.massdkandroid.about.AboutActivity;
import cz.talsator.massdkandroid.account.AccountActivity;
import cz.talsator.massdkandroid.account.UpdateAccountActivity;
import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.drawer.DrawerMenu;
import cz.talsator.massdkandroid.rate.RateDialog;

public interface AppComponent {

    void injectRateDialog(RateDialog rateDialog);

    void injectDrawerMenu(DrawerMenu drawerMenu);

    void injectAbout(AboutActivity aboutActivity);

    void injectAccount(AccountActivity accountActivity);

    void injectUpdateAccount(UpdateAccountActivity updateAccountActivity);

    Picasso picasso();

    AccountRepository repository();

    SessionStore storage();
}
