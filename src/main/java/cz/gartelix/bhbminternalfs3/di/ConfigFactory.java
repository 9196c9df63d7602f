/*
 * Supplies the OkHttpClient from the network module's provideOkHttpClient, with no other
 * dependencies. Every get() calls the module again, so reuse depends on the caller wrapping this
 * factory, and a null client fails in provide with a NullPointerException.
 */
package cz.gartelix.bhbminternalfs3.di;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigFactory implements dagger.internal.Factory<OkHttpClient> {
  private final NetworkModule module;

  public ConfigFactory(NetworkModule module) {
    this.module = module;
  }

  public OkHttpClient get() {
    return proxyGet(module);
  }

  public static OkHttpClient proxyGet(NetworkModule instance) {
    return provide(instance);
  }

  public static ConfigFactory create(NetworkModule module) {
    return new ConfigFactory(module);
  }

  public static OkHttpClient provide(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
