/*
 * Resolves the HTTP client and base URL only when get() runs and passes them to the module, which
 * adds Gson conversion and RxJava call adaptation on the io scheduler. A base URL from the system
 * property flows through unchanged, so a slash-less value fails inside Retrofit's builder on the
 * first get().
 */
package cz.talsator.massdkandroid.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds Retrofit from the HTTP client and the base URL provider.
 */
public final class ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<String> baseUrlProvider;

  public ProvideRetrofitFactory(
      AppModule module,
      Provider<OkHttpClient> okHttpProvider,
      Provider<String> baseUrlProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, okHttpProvider, baseUrlProvider);
  }

  public static Retrofit provideRetrofit(
      AppModule instance,
      Provider<OkHttpClient> okHttpProvider,
      Provider<String> baseUrlProvider) {
    return proxyProvideRetrofit(
        instance,
        okHttpProvider.get(),
        baseUrlProvider.get());
  }

  public static ProvideRetrofitFactory create(
      AppModule module,
      Provider<OkHttpClient> okHttpProvider,
      Provider<String> baseUrlProvider) {
    return new ProvideRetrofitFactory(module, okHttpProvider, baseUrlProvider);
  }

  /**
   * Null from the module becomes a NullPointerException, while a bad base URL surfaces as
   * Retrofit's own IllegalArgumentException.
   */
  public static Retrofit proxyProvideRetrofit(
      AppModule instance,
      OkHttpClient client,
      String baseUrl) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(client, baseUrl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
