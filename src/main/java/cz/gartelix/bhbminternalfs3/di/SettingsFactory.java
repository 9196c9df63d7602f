/*
 * Supplies the Retrofit instance by passing an OkHttpClient, fetched from the stored client
 * provider on each get(), to the network module's provideRetrofit. It sits in the middle of the
 * network chain: the component feeds it the ConfigFactory binding as its client, and its result
 * feeds StoreFactory.
 */
package cz.gartelix.bhbminternalfs3.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsFactory implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  public SettingsFactory(NetworkModule module, javax.inject.Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  public Retrofit get() {
    return proxyGet(module, clientProvider);
  }

  public static Retrofit proxyGet(NetworkModule instance, javax.inject.Provider<OkHttpClient> clientProvider) {
    return provide(instance, clientProvider.get());
  }

  public static SettingsFactory create(NetworkModule module, javax.inject.Provider<OkHttpClient> clientProvider) {
    return new SettingsFactory(module, clientProvider);
  }

  // The client is already resolved by this point; a null Retrofit from the module throws a
  // NullPointerException instead of reaching the repository factory.
  public static Retrofit provide(NetworkModule instance, OkHttpClient client) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
