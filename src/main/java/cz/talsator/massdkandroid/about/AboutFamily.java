package cz.talsator.massdkandroid.about;

/**
 * List of enums with possible modes to display about page.
 */
public enum AboutFamily {
  /**
   * Stored in the launching intent and saved state as a serializable value, so renaming constants
   * affects restoring.
   */
  MASTER,
  ANNIE,
  WOMBAY,
  C4D,
  NO_FAMILY
}
