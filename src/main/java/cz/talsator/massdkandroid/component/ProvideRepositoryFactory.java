/*
 * Builds the account repository from the context, Retrofit, Gson and the session store, each
 * pulled from its provider only when get() runs. In the component, the store passed here and the
 * store the HTTP client reads per request come from the same cached provider. The repository and
 * the request interceptor therefore see one session.
 */
package cz.talsator.massdkandroid.component;

import android.content.Context;

import com.google.gson.Gson;

import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvideRepositoryFactory implements Factory<AccountRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SessionStore> storageProvider;

  public ProvideRepositoryFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<Gson> gsonProvider,
      Provider<SessionStore> storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
    this.gsonProvider = gsonProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AccountRepository get() {
    return provideRepository(
        module, contextProvider, retrofitProvider, gsonProvider, storageProvider);
  }

  public static AccountRepository provideRepository(
      AppModule instance,
      Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<Gson> gsonProvider,
      Provider<SessionStore> storageProvider) {
    // Arguments resolve left to right: first the context, then Retrofit, which builds the client
    // and through it the store. Gson and the store come last and are already cached by then in the
    // component.
    return proxyProvideRepository(
        instance,
        contextProvider.get(),
        retrofitProvider.get(),
        gsonProvider.get(),
        storageProvider.get());
  }

  public static ProvideRepositoryFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<Gson> gsonProvider,
      Provider<SessionStore> storageProvider) {
    return new ProvideRepositoryFactory(
        module, contextProvider, retrofitProvider, gsonProvider, storageProvider);
  }

  public static AccountRepository proxyProvideRepository(
      AppModule instance,
      Context context,
      Retrofit retrofit,
      Gson gson,
      SessionStore storage) {
    return Preconditions.checkNotNull(
        instance.provideRepository(context, retrofit, gson, storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
