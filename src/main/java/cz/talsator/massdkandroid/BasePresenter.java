package cz.talsator.massdkandroid;

import h.i.b_2;

/**
 * Provides base implementation of a presenter needs.
 */
public abstract class BasePresenter<T extends BaseView> {

  private T view;
  protected b_2 disposables;

  public BasePresenter() {
    this.disposables = new b_2();
  }

  public void setView(T view) {
    this.view = view;
  }

  /**
   * Clears the view first so no callback reaches a destroyed activity, then disposes only if not
   * already disposed.
   */
  public void detachView() {
    this.view = null;
    if (disposables != null && !disposables.b()) {
      disposables.s_();
    }
  }

  public T getView() {
    return this.view;
  }
}
