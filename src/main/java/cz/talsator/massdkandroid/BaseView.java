package cz.talsator.massdkandroid;

/**
 * Base interface for views driven by a presenter.
 */
public interface BaseView {
}
