package cz.gartelix.bhbminternalfs3.di;

import cz.gartelix.bhbminternalfs3.services.SerialNumberRepository;

import g.n;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StoreFactory implements b.a.b_2<SerialNumberRepository> {
  private final NetworkModule module;

  private final javax.a.a_2<n> settingsProvider;

  public StoreFactory(NetworkModule module, javax.a.a_2<n> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SerialNumberRepository b() {
    return get();
  }

  public SerialNumberRepository get() {
    return proxyGet(module, settingsProvider);
  }

  public static SerialNumberRepository proxyGet(NetworkModule instance,
      javax.a.a_2<n> settingsProvider) {
    // n is resolved first, which in turn resolves x, so construction runs client, then n, then
    // service.
    return provide(instance, settingsProvider.b());
  }

  public static StoreFactory create(NetworkModule module, javax.a.a_2<n> settingsProvider) {
    return new StoreFactory(module, settingsProvider);
  }

  public static SerialNumberRepository provide(NetworkModule instance, n retrofit) {
    // A null result from provideApiService fails here with this message.
    return b.a.d_2.a(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
