/*
 * Builds the networking and storage objects the graph hands out. The HTTP client's interceptor
 * rewrites authorization headers from the session store, Retrofit and the image loader are layered
 * on that client, and the repository, store and initializer consume them. Each provide method
 * constructs a new object per call, and sharing comes from the component's caching.
 */
package cz.talsator.massdkandroid.component;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.SdkInitializer;
import cz.talsator.massdkandroid.core.SessionStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

public class AppModule extends ContextWrapper {

    private String token;

    /**
     * Keeps only the application context, so a module built from an activity does not hold that
     * activity alive. The token is stored as given, including null, which fails later when the
     * initializer is requested.
     */
    public AppModule(Context base, String token) {
        super(base.getApplicationContext());
        this.token = token;
    }

    String getToken() {
        return token;
    }

    public OkHttpClient provideOkHttpClient(final SessionStore storage) {
        return new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Requests without their own token get the stored authorization applied
                    Request original = chain.request();
                    // Then an absent or empty Authorization header is stripped. A value containing
                    // the store's token type is replaced wholesale by the store's current header,
                    // and any other value passes unchanged. The store is read per request, so a
                    // session change applies to the next call without rebuilding the client.
                    String originalToken = original.header("Token");
                    if (originalToken == null || originalToken.isEmpty()) {
                        String originalAuthorization = original.header("Authorization");
                        if (originalAuthorization == null || originalAuthorization.isEmpty()) {
                            return chain.proceed(original.newBuilder().removeHeader("Authorization").build());
                        } else if (originalAuthorization.contains(storage.getTokenType())) {
                            return chain.proceed(original.newBuilder()
                                    .header("Authorization", storage.getAuthorizationHeader())
                                    .build());
                        }
                    }
                    return chain.proceed(original);
                })
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
    }

    /**
     * The massdk.server.url system property overrides the default, and Retrofit rejects a base URL
     * that does not end in a slash.
     */
    static String provideBaseUrl() {
        return System.getProperty("massdk.server.url", "https://api.service.example/");
    }

    public Retrofit provideRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /**
     * The derived client keeps the API client's interceptors, pool and timeouts but adds a disk
     * cache. Image requests are therefore authorized like API calls, while the API client itself
     * gets no cache.
     */
    public Picasso providePicasso(OkHttpClient client, Context context) {
        return new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(client.newBuilder()
                        .cache(OkHttp3Downloader.createDefaultCache(context))
                        .build()))
                .indicatorsEnabled(false)
                .loggingEnabled(false)
                .build();
    }

    Context provideContext() {
        return getApplicationContext();
    }

    public Gson provideGson() {
        return new Gson();
    }

    public AccountRepository provideRepository(Context context, Retrofit retrofit, Gson gson, SessionStore storage) {
        return new AccountRepository(context, retrofit, gson, storage);
    }

    public SessionStore provideStorage(Context context, Gson gson) {
        return new SessionStore(context, gson);
    }

    public SdkInitializer provideSdkInitializer(Context context, String token, AccountRepository repository, SessionStore storage, Gson gson) {
        return new SdkInitializer(context, token, repository, storage, gson);
    }
}
