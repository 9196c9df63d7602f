package cz.talsator.massdkandroid.about;

import cz.talsator.massdkandroid.BasePresenter;
import cz.talsator.massdkandroid.core.AccountRepository;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Provides functions to load data about master apps family to the person operating app.
 */
public class AboutPresenter extends BasePresenter<AboutView> {
  private final AccountRepository repository;

  /**
   * Creates new presenter instance using the given repository.
   */
  public AboutPresenter(AccountRepository repository) {
    super();
    this.repository = repository;
  }

  /**
   * Loads about master apps list.
   *
   * @param lang    - Language loaded from settings
   * @param appHash - Hash of the calling app
   */
  public void loadAboutApps(String lang, String appHash) {
    // The view may already be detached when loading starts.
    if (getView() != null) {
      getView().setLoading(true);
    }

    // Results are delivered through the scheduler given here, and the subscription is held in
    // disposables so detachView can cancel it.
    disposables.add(repository.fetchAboutApps(lang, appHash)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(families -> {
              // Relies on detachView disposing the subscription; otherwise a late result would hit
              // a null view.
              getView().setLoading(false);
              getView().showApps(families);
            }
            , throwable -> {
              getView().setLoading(false);
              getView().showError();
            }));
  }
}
