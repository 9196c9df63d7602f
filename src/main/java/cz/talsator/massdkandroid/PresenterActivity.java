package cz.talsator.massdkandroid;

/**
 * Base activity includes presenter that needs to be managed.
 */
public abstract class PresenterActivity<T extends BasePresenter> extends BaseActivity<T> {

}
