/*
 * Shows this app's icon, label and version above a list of family apps fetched through
 * AboutPresenter. onCreate injects dependencies, attaches itself as the presenter's view, and
 * restores language, family, app hash and any earlier list from saved state or intent extras. It
 * then either asks the presenter to load or reuses that list. The presenter answers through
 * setLoading, showApps and showError. The same keys are written by newIntent and
 * onSaveInstanceState, so one restoreState reads both.
 */
package cz.talsator.massdkandroid.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import cz.talsator.massdkandroid.PresenterActivity;
import cz.talsator.massdkandroid.R;
import cz.talsator.massdkandroid.rest.model.AboutApp;
import cz.talsator.massdkandroid.rest.model.AboutAppFamily;
import cz.talsator.massdkandroid.util.AppConfig;
import cz.talsator.massdkandroid.util.AppUtils;
import cz.talsator.massdkandroid.widgets.ListItemDecoration;

import java.util.ArrayList;

/**
 * Activity displays informations about this app and all other apps from the same family.
 */
public class AboutActivity extends PresenterActivity<AboutPresenter> implements AboutView {

  /**
   * Package-private so AboutActivityInjector can assign it directly.
   */
  Picasso imageLoader;

  private AboutAppAdapter adapter;
  private ImageView callingAppIcon;
  private TextView callingAppText;
  private TextView appVersionText;
  private View progressOverlay;

  private String lang;
  private AboutFamily family;
  private ArrayList<AboutApp> apps;
  private String appHash;

  public AboutActivity() { }

  public void setPresenter(AboutPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Suppressed because setupContent calls super.onCreate on this method's behalf.
   */
  @SuppressLint("MissingSuperCall")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState, R.layout.activity_about);
    // Presenter and imageLoader are dereferenced just below, so injection has to come before
    // setView and initViews.
    AppConfig.getAppComponent().injectAbout(this);

    presenter.setView(this);
    // A saved state wins over the launching intent's extras; both carry the same keys.
    restoreState(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

    setActionBarTitle(getString(R.string.drawer_about));

    // Creates the adapter, so it must run before the branch below uses it.
    initViews();

    // After recreation a saved non-empty list is shown without refetching; a null or empty list
    // triggers a new load.
    if (apps == null || apps.size() == 0) {
      presenter.loadAboutApps(lang, appHash);
    } else {
      adapter.setApps(apps);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebinds rows so each button re-checks whether its app is installed when the screen returns
    // to front.
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onSaveInstanceState(Bundle saveState) {
    super.onSaveInstanceState(saveState);
    saveState.putString(KEY_ABOUT_LANG, lang);
    saveState.putSerializable(KEY_ABOUT_FAMILY, family);
    saveState.putString(KEY_ABOUT_APP_HASH, appHash);
    // The list is null until the first successful load, so it is only saved once present.
    if (apps != null) {
      saveState.putSerializable(KEY_ABOUT_APPS, apps);
    }
  }

  private static final String KEY_ABOUT_LANG= "ABOUT_INTENT_LANG";
  private static final String KEY_ABOUT_FAMILY = "ABOUT_INTENT_FAMILY";
  private static final String KEY_ABOUT_APP_HASH = "ABOUT_APP_HASH";
  private static final String KEY_ABOUT_APPS = "ABOUT_APPS";

  /**
   * Reads each key only if present, so a missing key leaves that field unchanged.
   */
  private void restoreState(Bundle state) {
    if (state == null) return;

    if (state.containsKey(KEY_ABOUT_APP_HASH)) {
      appHash = state.getString(KEY_ABOUT_APP_HASH, null);
    }
    if (state.containsKey(KEY_ABOUT_FAMILY)) {
      family = (AboutFamily)state.getSerializable(KEY_ABOUT_FAMILY);
    }
    if (state.containsKey(KEY_ABOUT_LANG)) {
      lang = state.getString(KEY_ABOUT_LANG, null);
    }
    if (state.containsKey(KEY_ABOUT_APPS)) {
      apps = (ArrayList<AboutApp>) state.getSerializable(KEY_ABOUT_APPS);
    }
  }

  /**
   * Creates new intent to open this view.
   *
   * @param lang Detected language
   * @param family Type of themed about page to open
   * @return Intent to open this view
   */
  public static Intent newIntent(Context context, String appHash, String lang, AboutFamily family) {
    Intent intent = new Intent(context, AboutActivity.class);
    intent.putExtra(KEY_ABOUT_APP_HASH, appHash);
    intent.putExtra(KEY_ABOUT_LANG, lang);
    intent.putExtra(KEY_ABOUT_FAMILY, family);
    return intent;
  }

  /**
   * Initializes this activity's header views and the list of apps.
   */
  private void initViews() {
    callingAppIcon = (ImageView) findViewById(R.id.about_calling_app_icon);
    callingAppText = (TextView) findViewById(R.id.about_calling_app_text);
    appVersionText = (TextView) findViewById(R.id.app_version_text);
    RecyclerView recycler = (RecyclerView) findViewById(R.id.about_root_recyclerview);
    progressOverlay = findViewById(R.id.progress_overlay);

    bindHeader();

    // On a row click, the id query parameter is taken from the store URL: a query of id=x yields
    // x, which is passed to AppUtils.openApp.
    adapter = new AboutAppAdapter(imageLoader, app -> {
      AppUtils.logSelectContent("about_app_button", app.getName());
      AppUtils.openApp(AboutActivity.this, new UrlQuerySanitizer(app.getStoreUrl()).getValue("id"));
    }, getApplicationContext());

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setAutoMeasureEnabled(true);
    recycler.addItemDecoration(new ListItemDecoration(recycler.getContext()));
    recycler.setLayoutManager(layoutManager);
    recycler.setAdapter(adapter);
    recycler.setNestedScrollingEnabled(false);

    // Empties whatever list the adapter holds at this point.
    adapter.clearItems();
  }

  private void bindHeader() {
    callingAppIcon.setImageDrawable(AppUtils.getAppIcon(this));
    callingAppText.setText(AppUtils.getAppLabel(this));
    appVersionText.setText(getString(R.string.about_app_version, AppUtils.getAppVersion(getApplicationContext())));
  }

  /**
   * Overrides BaseActivity's handleBack route, so Up always closes this screen.
   */
  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }

  @Override
  public void showApps(AboutAppFamily[] families) {
    // Flattens the families in order into a fresh list: two families with 2 and 3 apps give 5
    // entries. It is kept in the field so onSaveInstanceState can store it.
    apps = new ArrayList<>();

    for (AboutAppFamily appFamily : families) {
      apps.addAll(new ArrayList<>(appFamily.getApps()));
    }

    // The adapter receives this same list instance, not a copy.
    adapter.setApps(apps);
  }

  @Override
  public void showError() {
    Toast.makeText(this, R.string.about_error, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void setLoading(boolean isLoading) {
    // Hiding fades the overlay's alpha from 1 to 0 over 500 ms and holds it there via fillAfter.
    // Only showing touches visibility.
    if (!isLoading) {
      AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
      fadeOut.setDuration(500);
      fadeOut.setFillAfter(true);
      progressOverlay.startAnimation(fadeOut);
    } else {
      progressOverlay.setVisibility(View.VISIBLE);
    }
  }
}
