/*
 * Supplies the server base URL through the module's static lookup, so it needs no module, and one
 * shared instance serves every component.
 */
package cz.talsator.massdkandroid.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBaseUrlFactory implements Factory<String> {
  private static final ProvideBaseUrlFactory INSTANCE = new ProvideBaseUrlFactory();

  @Override
  public String get() {
    return provideBaseUrl();
  }

  public static String provideBaseUrl() {
    return proxyProvideBaseUrl();
  }

  public static ProvideBaseUrlFactory create() {
    return INSTANCE;
  }

  /**
   * A null lookup result throws NullPointerException with the message shown.
   */
  public static String proxyProvideBaseUrl() {
    return Preconditions.checkNotNull(
        AppModule.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
