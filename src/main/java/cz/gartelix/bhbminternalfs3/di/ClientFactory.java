package cz.gartelix.bhbminternalfs3.di;

import cz.gartelix.bhbminternalfs3.services.RemoteConfigManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientFactory implements dagger.internal.Factory<RemoteConfigManager> {
  private final AnalyticsModule module;

  public ClientFactory(AnalyticsModule module) {
    this.module = module;
  }

  public RemoteConfigManager b() {
    return get();
  }

  public RemoteConfigManager get() {
    return proxyGet(module);
  }

  public static RemoteConfigManager proxyGet(AnalyticsModule instance) {
    return provide(instance);
  }

  public static ClientFactory create(AnalyticsModule module) {
    return new ClientFactory(module);
  }

  public static RemoteConfigManager provide(AnalyticsModule instance) {
    // A null result from the module fails here with this message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideValidator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
