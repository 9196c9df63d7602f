package cz.gartelix.bhbminternalfs3.di;

import cz.gartelix.bhbminternalfs3.services.RemoteConfigManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientFactory implements b.a.b_2<RemoteConfigManager> {
  private final AnalyticsModule module;

  public ClientFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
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
    return b.a.d_2.a(instance.provideValidator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
