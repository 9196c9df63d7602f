package cz.gartelix.bhbminternalfs3.di;

import e.x;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigFactory implements b.a.b_2<x> {
  private final NetworkModule module;

  public ConfigFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public x b() {
    return get();
  }

  public x get() {
    return proxyGet(module);
  }

  public static x proxyGet(NetworkModule instance) {
    return provide(instance);
  }

  public static ConfigFactory create(NetworkModule module) {
    return new ConfigFactory(module);
  }

  public static x provide(NetworkModule instance) {
    // A null client fails here with this message.
    return b.a.d_2.a(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
