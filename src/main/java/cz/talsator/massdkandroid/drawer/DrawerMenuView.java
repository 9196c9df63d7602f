/*
 * Calls DrawerPresenter makes on the drawer: showing or hiding the login/register and logout rows,
 * and delivering the loaded app families.
 */
package cz.talsator.massdkandroid.drawer;

import cz.talsator.massdkandroid.BaseView;
import cz.talsator.massdkandroid.rest.model.AppFamily;

public interface DrawerMenuView extends BaseView {
    void setLoginRegisterVisibility(boolean visible);
    void setLogoutVisibility(boolean visible);

    void setAppFamilies(AppFamily[] appFamilies);
}
