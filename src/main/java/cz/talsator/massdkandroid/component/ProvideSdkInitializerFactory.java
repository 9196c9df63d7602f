/*
 * Assembles the SDK initializer from five dependencies: context, token, repository, session store
 * and Gson. Each comes from its provider at get() time, so if nothing has been requested yet,
 * asking for an initializer builds the repository, Retrofit, the HTTP client and the store. The
 * token provider is the only uncached one and reads the module's token field anew each time; this
 * causes no change because that field is set once.
 */
package cz.talsator.massdkandroid.component;

import android.content.Context;

import com.google.gson.Gson;

import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.SdkInitializer;
import cz.talsator.massdkandroid.core.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSdkInitializerFactory implements Factory<SdkInitializer> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> tokenProvider;

  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<SessionStore> storageProvider;

  private final Provider<Gson> gsonProvider;

  public ProvideSdkInitializerFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<String> tokenProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<SessionStore> storageProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.tokenProvider = tokenProvider;
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SdkInitializer get() {
    return provideSdkInitializer(
        module, contextProvider, tokenProvider, repositoryProvider, storageProvider, gsonProvider);
  }

  public static SdkInitializer provideSdkInitializer(
      AppModule instance,
      Provider<Context> contextProvider,
      Provider<String> tokenProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<SessionStore> storageProvider,
      Provider<Gson> gsonProvider) {
    // The token is fetched second, right after the context. A null token from the module throws
    // NullPointerException here, before this call reaches the repository.
    return proxyProvideSdkInitializer(
        instance,
        contextProvider.get(),
        tokenProvider.get(),
        repositoryProvider.get(),
        storageProvider.get(),
        gsonProvider.get());
  }

  public static ProvideSdkInitializerFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<String> tokenProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<SessionStore> storageProvider,
      Provider<Gson> gsonProvider) {
    return new ProvideSdkInitializerFactory(
        module,
        contextProvider,
        tokenProvider,
        repositoryProvider,
        storageProvider,
        gsonProvider);
  }

  public static SdkInitializer proxyProvideSdkInitializer(
      AppModule instance,
      Context context,
      String token,
      AccountRepository repository,
      SessionStore storage,
      Gson gson) {
    // The module constructs a new initializer on every call, so any sharing relies on the
    // component's cache.
    return Preconditions.checkNotNull(
        instance.provideSdkInitializer(context, token, repository, storage, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
