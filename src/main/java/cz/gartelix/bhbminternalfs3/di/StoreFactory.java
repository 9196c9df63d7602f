/*
 * Supplies the SerialNumberRepository by handing a Retrofit instance to the network module's
 * provideApiService. It is the last step of the network chain, so requesting the repository
 * through an unused provider builds everything beneath it first. Like the other factories, it
 * stores only the module and the provider at construction and leaves all work to get().
 */
package cz.gartelix.bhbminternalfs3.di;

import cz.gartelix.bhbminternalfs3.services.SerialNumberRepository;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StoreFactory implements dagger.internal.Factory<SerialNumberRepository> {
  private final NetworkModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public StoreFactory(NetworkModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public SerialNumberRepository get() {
    return proxyGet(module, retrofitProvider);
  }

  public static SerialNumberRepository proxyGet(NetworkModule instance,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Retrofit is resolved first, which in turn resolves OkHttpClient, so construction runs client, then Retrofit, then
    // service.
    return provide(instance, retrofitProvider.get());
  }

  public static StoreFactory create(NetworkModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new StoreFactory(module, retrofitProvider);
  }

  // Takes an already built Retrofit, so this path bypasses the providers and their caching; only
  // the null check on the result still applies.
  public static SerialNumberRepository provide(NetworkModule instance, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
