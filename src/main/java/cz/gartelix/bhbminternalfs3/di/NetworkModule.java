package cz.gartelix.bhbminternalfs3.di;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory;

import cz.gartelix.bhbminternalfs3.services.SerialNumberRepository;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Module for the doppler backend. The base URL is given by the caller; the service paths are
 * absolute, so only its scheme, host and port are used.
 */
public class NetworkModule {

    private final String baseUrl;

    public NetworkModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public OkHttpClient provideOkHttpClient() {
        // Both timeouts are 30 seconds. A connect or read that stalls longer fails the call.
        return new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    public Retrofit provideRetrofit(OkHttpClient client) {
        // Retrofit rejects a base URL whose path does not end in a slash, so such a property value
        // fails here.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                .build();
    }

    public SerialNumberRepository provideApiService(Retrofit retrofit) {
        return new SerialNumberRepository(retrofit);
    }
}
