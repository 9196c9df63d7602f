/*
 * Creates the session store from the context and Gson, pulled from providers when get() runs. The
 * HTTP client's interceptor, the repository, the initializer and several presenters all receive
 * this store. In the component, this factory therefore sits behind a cache and is created before
 * the client factory that captures it.
 */
package cz.talsator.massdkandroid.component;

import android.content.Context;

import com.google.gson.Gson;

import cz.talsator.massdkandroid.core.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideStorageFactory implements Factory<SessionStore> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public ProvideStorageFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SessionStore get() {
    return provideStorage(module, contextProvider, gsonProvider);
  }

  public static SessionStore provideStorage(
      AppModule instance,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return proxyProvideStorage(
        instance, contextProvider.get(), gsonProvider.get());
  }

  public static ProvideStorageFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new ProvideStorageFactory(module, contextProvider, gsonProvider);
  }

  public static SessionStore proxyProvideStorage(
      AppModule instance,
      Context context,
      Gson gson) {
    // A null store throws NullPointerException here rather than later inside the interceptor.
    return Preconditions.checkNotNull(
        instance.provideStorage(context, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
