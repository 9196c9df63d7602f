/*
 * Drives the drawer's account rows and app list. refreshMenu shows logout or login/register
 * depending on whether the SessionStore holds a non-empty access token. onLogout clears the
 * session, and loadAppFamilies fetches app families for the configured language and app token,
 * then hands them to the view on the main thread.
 */
package cz.talsator.massdkandroid.drawer;

import android.util.Log;

import cz.talsator.massdkandroid.BasePresenter;
import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.util.AppConfig;

import rx.android.schedulers.AndroidSchedulers;

public class DrawerPresenter extends BasePresenter<DrawerMenuView> {
    private static final String TAG = "l";

    private AccountRepository apiService;
    private SessionStore accountStorage;

    public DrawerPresenter(AccountRepository apiService, SessionStore accountStorage) {
        this.apiService = apiService;
        this.accountStorage = accountStorage;
    }

    public void refreshMenu() {
        Log.d(TAG, "refreshMenu()");

        DrawerMenuView view = getView();

        // With no view attached, nothing is toggled. When the config is missing or isVisible is
        // false, the rows keep their current state.
        if (view != null) {
            if (AppConfig.getDrawerConfig() != null && AppConfig.getDrawerConfig().isVisible()) {
                if (isLoggedIn()) {
                    // An expanded config leaves the logout row's visibility alone and switches
                    // only the login/register row.
                    if (!AppConfig.getDrawerConfig().isExpanded()) {
                        view.setLogoutVisibility(true);
                    }
                    view.setLoginRegisterVisibility(false);
                } else {
                    if (!AppConfig.getDrawerConfig().isExpanded()) {
                        view.setLogoutVisibility(false);
                    }
                    view.setLoginRegisterVisibility(true);
                }
            }
        }
    }

    private boolean isLoggedIn() {
        String token = accountStorage.getAccessToken();
        // A null or empty token both count as logged out.
        return token != null && !token.isEmpty();
    }

    public void onLogout() {
        Log.d(TAG, "User logged out!");
        accountStorage.clearSession();
    }

    public void loadAppFamilies() {
        // The subscription is added to disposables from BasePresenter, and results are delivered
        // on the Android main thread.
        disposables.add(apiService.fetchMenuApps(AppConfig.getLanguage(), AppConfig.getAppToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appFamilies -> {
                    Log.d(TAG, "AppFamiliesResult()");
                    getView().setAppFamilies(appFamilies);
                }, error -> {
                    // Errors are only logged, so the drawer keeps whatever apps it already showed.
                    Log.d(TAG, "AppFamiliesError() ");
                    error.printStackTrace();
                }));
    }
}
