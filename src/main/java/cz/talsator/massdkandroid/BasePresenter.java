/*
 * Keeps the view a presenter reports to and a CompositeSubscription collecting its Rx
 * subscriptions; detachView drops the view and unsubscribes them all together.
 */
package cz.talsator.massdkandroid;

import rx.subscriptions.CompositeSubscription;

/**
 * Provides base implementation of a presenter needs.
 */
public abstract class BasePresenter<T extends BaseView> {

  private T view;
  protected CompositeSubscription disposables;

  public BasePresenter() {
    this.disposables = new CompositeSubscription();
  }

  public void setView(T view) {
    this.view = view;
  }

  /**
   * Called from BaseActivity.onDestroy, so results arriving later find getView() null.
   */
  public void detachView() {
    this.view = null;
    if (disposables != null && !disposables.isUnsubscribed()) {
      disposables.unsubscribe();
    }
  }

  public T getView() {
    return this.view;
  }
}
