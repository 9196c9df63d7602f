/*
 * Supplies the RemoteConfigManager from the analytics module's provideRemoteConfigManager and
 * needs no context or other provider. Each get() calls the module again, but the component wraps
 * this factory in DoubleCheck so the manager is created once. A null result throws a
 * NullPointerException.
 */
package cz.gartelix.bhbminternalfs3.di;

import cz.gartelix.bhbminternalfs3.services.RemoteConfigManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteConfigManagerFactory implements dagger.internal.Factory<RemoteConfigManager> {
  private final AnalyticsModule module;

  public RemoteConfigManagerFactory(AnalyticsModule module) {
    this.module = module;
  }

  public RemoteConfigManager get() {
    return proxyGet(module);
  }

  public static RemoteConfigManager proxyGet(AnalyticsModule instance) {
    return provide(instance);
  }

  public static RemoteConfigManagerFactory create(AnalyticsModule module) {
    return new RemoteConfigManagerFactory(module);
  }

  public static RemoteConfigManager provide(AnalyticsModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
