package cz.gartelix.bhbminternalfs3.di;

import e.x;

import g.n;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsFactory implements b.a.b_2<n> {
  private final NetworkModule module;

  private final javax.a.a_2<x> configProvider;

  public SettingsFactory(NetworkModule module, javax.a.a_2<x> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public n b() {
    return get();
  }

  public n get() {
    return proxyGet(module, configProvider);
  }

  public static n proxyGet(NetworkModule instance, javax.a.a_2<x> configProvider) {
    return provide(instance, configProvider.b());
  }

  public static SettingsFactory create(NetworkModule module, javax.a.a_2<x> configProvider) {
    return new SettingsFactory(module, configProvider);
  }

  public static n provide(NetworkModule instance, x client) {
    // A null result from provideRetrofit fails here with this message.
    return b.a.d_2.a(instance.provideRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
