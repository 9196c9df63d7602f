/*
 * Builds the HTTP client from the module and resolves the session store when the client is
 * requested, not when the factory is made. That delay lets the component create this factory
 * before the store object itself has been built.
 */
package cz.talsator.massdkandroid.component;

import cz.talsator.massdkandroid.core.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<SessionStore> storageProvider;

  public ProvideOkHttpClientFactory(
      AppModule module, Provider<SessionStore> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, storageProvider);
  }

  /**
   * Each call builds a new client with its own interceptor chain, so callers that need one shared
   * client must cache the result, as the component does. A null store is passed through unchecked
   * here.
   */
  public static OkHttpClient provideOkHttpClient(
      AppModule instance,
      Provider<SessionStore> storageProvider) {
    return proxyProvideOkHttpClient(
        instance,
        storageProvider.get());
  }

  public static ProvideOkHttpClientFactory create(
      AppModule module,
      Provider<SessionStore> storageProvider) {
    return new ProvideOkHttpClientFactory(module, storageProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(
      AppModule instance,
      SessionStore storage) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
