/*
 * Sets a DrawerMenu's presenter field directly, without going through the app component.
 */
package cz.talsator.massdkandroid.drawer;

public final class DrawerMenuInjector {
  public static void injectPresenter(DrawerMenu target, DrawerPresenter presenter) {
    target.presenter = presenter;
  }
}
