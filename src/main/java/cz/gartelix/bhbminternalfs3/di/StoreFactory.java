package cz.gartelix.bhbminternalfs3.di;

import cz.gartelix.bhbminternalfs3.services.SerialNumberRepository;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StoreFactory implements dagger.internal.Factory<SerialNumberRepository> {
  private final NetworkModule module;

  private final javax.inject.Provider<Retrofit> settingsProvider;

  public StoreFactory(NetworkModule module, javax.inject.Provider<Retrofit> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  public SerialNumberRepository b() {
    return get();
  }

  public SerialNumberRepository get() {
    return proxyGet(module, settingsProvider);
  }

  public static SerialNumberRepository proxyGet(NetworkModule instance,
      javax.inject.Provider<Retrofit> settingsProvider) {
    // Retrofit is resolved first, which in turn resolves OkHttpClient, so construction runs client, then Retrofit, then
    // service.
    return provide(instance, settingsProvider.get());
  }

  public static StoreFactory create(NetworkModule module, javax.inject.Provider<Retrofit> settingsProvider) {
    return new StoreFactory(module, settingsProvider);
  }

  public static SerialNumberRepository provide(NetworkModule instance, Retrofit retrofit) {
    // A null result from provideApiService fails here with this message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
