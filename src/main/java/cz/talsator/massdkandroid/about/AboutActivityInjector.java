/*
 * Static setters that hand AboutActivity its Picasso loader, by writing its package-private field,
 * and its presenter, through setPresenter.
 */
package cz.talsator.massdkandroid.about;

import com.squareup.picasso.Picasso;

/**
 * Injects related dependencies to the about activity.
 */
public final class AboutActivityInjector {

  public static void injectImageLoader(AboutActivity activity, Picasso imageLoader) {
    activity.imageLoader = imageLoader;
  }

  public static void injectPresenter(AboutActivity activity, AboutPresenter presenter) {
    activity.setPresenter(presenter);
  }
}
