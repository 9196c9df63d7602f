/*
 * Reads the caller's token from the module on each get() without caching; it returns the same
 * string every time, since the module sets it once.
 */
package cz.talsator.massdkandroid.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideTokenFactory implements Factory<String> {
  private final AppModule module;

  public ProvideTokenFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideToken(module);
  }

  public static String provideToken(AppModule instance) {
    return proxyProvideToken(instance);
  }

  public static ProvideTokenFactory create(AppModule module) {
    return new ProvideTokenFactory(module);
  }

  /**
   * A module built with a null token throws NullPointerException here.
   */
  public static String proxyProvideToken(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getToken(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
