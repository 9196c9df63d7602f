/*
 * Base for presenter-backed screens, where a subclass's onCreate calls setupContent instead of the
 * framework onCreate, so that the layout is inflated and the toolbar found before any title
 * methods run. On destroy the presenter, if one was set, is detached before the framework
 * teardown. The Up arrow first goes to handleBack and falls back to the default navigation.
 */
package cz.talsator.massdkandroid;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Provides base implementation of a presenter activity needs.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
  protected T presenter;
  private Toolbar toolbar;

  /**
   * Runs super.onCreate itself, so subclasses call this instead of super.onCreate. It must precede
   * setActionBarTitle and setToolbarTitle, because toolbar is null until this assigns it.
   */
  protected void setupContent(Bundle savedInstanceState, int layoutId) {
    super.onCreate(savedInstanceState);
    setContentView(layoutId);
    toolbar = (Toolbar) findViewById(R.id.t_toolbar);
  }

  @Override
  protected void onDestroy() {
    // The presenter stays null if injection never happened.
    if (this.presenter != null) {
      this.presenter.detachView();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  public void setActionBarTitle(String title) {
    // Set a Toolbar to replace the ActionBar.
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(title);
    }
  }

  /** The toolbar's Up arrow comes here first; a screen that handles it returns true. */
  public boolean handleBack() {
    return false;
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Short-circuits, so when handleBack returns true the default Up navigation is skipped.
    return handleBack() || super.onSupportNavigateUp();
  }

  public void setToolbarTitle(String name) {
    toolbar.setTitle(name);
  }

  public void clearCurrentFocus() {
    View currentFocus = getCurrentFocus();
    if (currentFocus != null) {
      currentFocus.clearFocus();
    }
  }
}
