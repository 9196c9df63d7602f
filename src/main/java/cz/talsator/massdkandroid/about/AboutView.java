package cz.talsator.massdkandroid.about;

import cz.talsator.massdkandroid.BaseView;
import cz.talsator.massdkandroid.rest.model.AboutAppFamily;

/**
 * View displaying data about master apps family to the person operating app.
 */
public interface AboutView extends BaseView {

  /**
   * Shows list of master apps to be displayed.
   */
  void showApps(AboutAppFamily[] apps);

  /**
   * Error loading data displayed for a person.
   */
  void showError();

  /**
   * Displays loading bar or progress to the operating view.
   */
  void setLoading(boolean isLoading);
}
