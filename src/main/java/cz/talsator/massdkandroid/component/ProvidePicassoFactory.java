/*
 * Produces the image loader from the HTTP client and context, both taken from providers when get()
 * runs, then null-checked after the module call. The loader's downloader derives from that client,
 * so building a loader also builds the client and its session store if they are not built yet.
 */
package cz.talsator.massdkandroid.component;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProvidePicassoFactory implements Factory<Picasso> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<Context> contextProvider;

  public ProvidePicassoFactory(
      AppModule module,
      Provider<OkHttpClient> okHttpProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Picasso get() {
    return providePicasso(module, okHttpProvider, contextProvider);
  }

  public static Picasso providePicasso(
      AppModule instance,
      Provider<OkHttpClient> okHttpProvider,
      Provider<Context> contextProvider) {
    // Each get() builds a new loader with its own disk cache object. The component wraps this
    // factory, so only one loader is made per component.
    return proxyProvidePicasso(
        instance, okHttpProvider.get(), contextProvider.get());
  }

  public static ProvidePicassoFactory create(
      AppModule module,
      Provider<OkHttpClient> okHttpProvider,
      Provider<Context> contextProvider) {
    return new ProvidePicassoFactory(module, okHttpProvider, contextProvider);
  }

  public static Picasso proxyProvidePicasso(
      AppModule instance, OkHttpClient client, Context context) {
    return Preconditions.checkNotNull(
        instance.providePicasso(client, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
