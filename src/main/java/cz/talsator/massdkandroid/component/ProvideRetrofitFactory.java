package cz.talsator.massdkandroid.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds Retrofit from the HTTP client and a string provider. The component passes the base URL
 * provider as that string, despite the field name.
 */
public final class ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<String> tokenProvider;

  public ProvideRetrofitFactory(
      AppModule module,
      Provider<OkHttpClient> okHttpProvider,
      Provider<String> tokenProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, okHttpProvider, tokenProvider);
  }

  /**
   * The second argument is the base URL and is passed straight to the module.
   */
  public static Retrofit provideRetrofit(
      AppModule instance,
      Provider<OkHttpClient> okHttpProvider,
      Provider<String> tokenProvider) {
    return proxyProvideRetrofit(
        instance,
        okHttpProvider.get(),
        tokenProvider.get());
  }

  public static ProvideRetrofitFactory create(
      AppModule module,
      Provider<OkHttpClient> okHttpProvider,
      Provider<String> tokenProvider) {
    return new ProvideRetrofitFactory(module, okHttpProvider, tokenProvider);
  }

  /**
   * A null Retrofit from the module throws with the message below.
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
