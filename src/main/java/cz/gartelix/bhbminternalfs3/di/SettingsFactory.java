package cz.gartelix.bhbminternalfs3.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsFactory implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> configProvider;

  public SettingsFactory(NetworkModule module, javax.inject.Provider<OkHttpClient> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public Retrofit b() {
    return get();
  }

  public Retrofit get() {
    return proxyGet(module, configProvider);
  }

  public static Retrofit proxyGet(NetworkModule instance, javax.inject.Provider<OkHttpClient> configProvider) {
    return provide(instance, configProvider.get());
  }

  public static SettingsFactory create(NetworkModule module, javax.inject.Provider<OkHttpClient> configProvider) {
    return new SettingsFactory(module, configProvider);
  }

  public static Retrofit provide(NetworkModule instance, OkHttpClient client) {
    // A null result from provideRetrofit fails here with this message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
