/*
 * A navigation drawer view with a configurable header, fixed action rows, rows built from
 * MenuConfig items, and a list of promoted apps. initViews inflates the layout, wires the fixed
 * rows' clicks, gets its presenter injected, copies MenuConfig flags, adds the config rows, sets
 * up the app list and applies visibility, then attaches the presenter and starts loading app
 * families. DrawerPresenter calls back through DrawerMenuView to toggle the login/register and
 * logout rows and to deliver the app families. Attaching to a window re-attaches the presenter and
 * runs refresh; detaching calls detachView.
 */
package cz.talsator.massdkandroid.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.UrlQuerySanitizer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.core.NavigationHelper;
import cz.talsator.massdkandroid.drawer.menu.MenuConfig;
import cz.talsator.massdkandroid.drawer.menu.MenuItem;
import cz.talsator.massdkandroid.rest.model.App;
import cz.talsator.massdkandroid.rest.model.AppFamily;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DrawerMenu extends android.support.design.widget.NavigationView implements DrawerMenuView {

    private static final String TAG = "DrawerMenu";

    /**
     * Filled by the app component's injectDrawerMenu in initViews, or by DrawerMenuInjector; it is
     * null until then.
     */
    @Inject DrawerPresenter presenter;

    private AppDrawerAdapter adapter;

    private View rootContainer;
    private View menuContainer;
    private RecyclerView promotionsList;
    private LinearLayout headerContainer;
    private LinearLayout defaultContainer;
    private DrawerItem registerLoginItem;
    private DrawerItem logoutItem;
    private View headerView;
    private MenuConfig menuConfig;


    private boolean headerVisible;
    /**
     * -1 means no custom header; updateVisibility then falls back to header_item_wrapper.
     */
    private int headerLayoutRes = -1;
    private boolean promotionsVisible;
    /**
     * 0 when there is no config; updateVisibility also maps -1 to 0, and a background resource of
     * 0 removes the background.
     */
    private int backgroundRes;
    private boolean registerLoginVisible;

    /**
     * Kept so that refresh can hand the same list to the adapter again.
     */
    private List<App> apps;

    private AppDrawerAdapter.AppClickListener appClickListener = app -> {
        AppUtils.logSelectContent("drawer_app_promotion_button", app.getName());

        // The package name to open is the value of the store URL's "id" query parameter.
        String packageName = new UrlQuerySanitizer(app.getStoreUrl()).getValue("id");
        AppUtils.openApp(getContext(), packageName);
    };

    public DrawerMenu(Context context) {
        super(context);
        initViews(null);
    }

    public DrawerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public DrawerMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    @Override
    public void setLoginRegisterVisibility(boolean visible) {
        registerLoginItem.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setLogoutVisibility(boolean visible) {
        logoutItem.setVisibility(visible ? VISIBLE : GONE);
    }

    public void logout() {
        // The session is cleared before refresh, so the presenter sees no token and shows
        // login/register instead of logout, and the header reloads its placeholder.
        presenter.onLogout();
        refresh();
    }

    public void refresh() {
        presenter.refreshMenu();

        // Only a RefreshableLayout header reloads; HeaderItem fetches the account again here.
        if (headerView != null && headerView instanceof RefreshableLayout) {
            ((RefreshableLayout) headerView).refresh();
        }

        // A null or empty list is skipped, so a failed or empty load leaves the adapter as it is.
        if (apps != null && !apps.isEmpty()) {
            adapter.setApps(apps);
        }
    }

    @Override
    public void setAppFamilies(AppFamily[] appFamilies) {
        List<App> appList = new ArrayList<>();
        // The families' apps are flattened in family order into one list for the adapter.
        for (AppFamily appFamily : appFamilies) {
            appList.addAll(appFamily.getApps());
        }
        apps = appList;
        adapter.setApps(apps);
    }

    public void setHeaderLayout(int headerLayoutRes, boolean removeOld) {
        // With removeOld false, earlier headers stay in the container, but headerView tracks only
        // the newest one, so only that one is refreshed or toggled.
        if (removeOld) {
            headerContainer.removeAllViews();
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.headerLayoutRes = headerLayoutRes;
        // Inflated with a null root, so the container supplies the layout params instead of the
        // layout's own root.
        headerView = inflater.inflate(this.headerLayoutRes, null);

        headerContainer.addView(headerView);

        headerView.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
    }

    public View getDefaultItem(int position) {
        // The index counts every child of the default container, including config items inserted
        // at their positions. ViewGroup.getChildAt gives null for an out-of-range index.
        return defaultContainer != null ? defaultContainer.getChildAt(position) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Needed after a detach, since onDetachedFromWindow called detachView; refresh then
        // updates the login rows and the header.
        presenter.setView(this);

        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        presenter.detachView();
    }

    private void initViews(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_drawer, this, true);

        rootContainer = findViewById(R.id.drawer_menu_root_container);
        menuContainer = findViewById(R.id.drawer_menu_container);
        promotionsList = findViewById(R.id.app_promotions_recycler_view);
        headerContainer = findViewById(R.id.drawer_menu_header_container);
        defaultContainer = findViewById(R.id.drawer_menu_default_container);
        registerLoginItem = findViewById(R.id.drawer_menu_register_login_item);
        logoutItem = findViewById(R.id.drawer_menu_logout_item);

        findViewById(R.id.drawer_menu_logout_item).setOnClickListener(view -> logout());

        findViewById(R.id.drawer_menu_register_login_item).setOnClickListener(view -> {
            AppUtils.logSelectContent("drawer_login_register_button", "Drawer login register button");
            // The cast requires the drawer to be inflated with an Activity context.
            NavigationHelper.openLogin((Activity) getContext());
        });

        findViewById(R.id.drawer_menu_about_item).setOnClickListener(view -> {
            AppUtils.logSelectContent("drawer_about_button", "Drawer about button");
            NavigationHelper.openAbout((Activity) getContext());
        });

        findViewById(R.id.drawer_menu_share_item).setOnClickListener(view -> {
            AppUtils.logSelectContent("drawer_share_button", "Drawer share button");
            NavigationHelper.openShare((Activity) getContext());
        });

        findViewById(R.id.drawer_menu_rate_item).setOnClickListener(view -> {
            AppUtils.logSelectContent("drawer_rate_button", "Drawer rate button");
            NavigationHelper.openRate((Activity) getContext());
        });

        // Injection must come before any presenter call below, and the config is read here because
        // loadDefaultItems and updateVisibility both depend on it.
        AppConfig.getAppComponent().injectDrawerMenu(this);
        menuConfig = AppConfig.getDrawerConfig();

        if (attrs != null) {
            readStyles(attrs);
        }

        // With no config, the flags stay false, the header layout -1 and the background 0, and no
        // default items are added.
        if (menuConfig != null) {
            loadDefaultItems();
        }

        // The adapter must exist before loadAppFamilies, whose result calls adapter.setApps
        // through setAppFamilies.
        setupRecycler();
        // Runs after loadDefaultItems, because it applies the flags and header layout that method
        // copied from the config.
        updateVisibility();

        presenter.setView(this);
        presenter.loadAppFamilies();
    }

    private void setupRecycler() {
        adapter = new AppDrawerAdapter(appClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // With auto-measure on and nested scrolling off, the list sizes itself to its rows and
        // leaves scrolling to its parent.
        layoutManager.setAutoMeasureEnabled(true);

        promotionsList.setLayoutManager(layoutManager);
        promotionsList.setAdapter(adapter);
        promotionsList.setNestedScrollingEnabled(false);

        adapter.reset();
    }

    private void updateVisibility() {
        registerLoginItem.setVisibility(registerLoginVisible ? View.VISIBLE : View.GONE);
        setHeaderLayout(headerLayoutRes != -1 ? headerLayoutRes : R.layout.header_item_wrapper, true);
        headerView.setVisibility(headerVisible ? View.VISIBLE : View.GONE);

        promotionsList.setVisibility(promotionsVisible ? View.VISIBLE : View.GONE);

        rootContainer.setBackgroundResource(backgroundRes != -1 ? backgroundRes : 0);
        menuContainer.setBackgroundResource(backgroundRes != -1 ? backgroundRes : 0);
    }

    private void readStyles(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DrawerMenu);

        typedArray.recycle();
    }

    private void loadDefaultItems() {
        // The mapping is: isEnabled shows the header, isShown shows the promotions list, and
        // isVisible shows the register/login row.
        headerVisible = menuConfig.isEnabled();
        headerLayoutRes = menuConfig.getHeaderLayoutRes();

        promotionsVisible = menuConfig.isShown();

        backgroundRes = menuConfig.getBackgroundRes();

        registerLoginVisible = menuConfig.isVisible();

        if (menuConfig.getItems() != null) {
            for (MenuItem menuItem : menuConfig.getItems()) {
                DrawerItem drawerItem = new DrawerItem(getContext(), menuItem);

                // -1 appends the item. Any other position is an index into the children present at
                // that moment, so with fixed children A and B, an item at position 0 goes before
                // A, and later items count the earlier inserts.
                if (menuItem.getPosition() == -1) {
                    defaultContainer.addView(drawerItem);
                } else {
                    defaultContainer.addView(drawerItem, menuItem.getPosition());
                }
            }
        }
    }
}
