package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.services.DisplayInfo;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferencesFactory implements b.a.b_2<DisplayInfo> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  public PreferencesFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DisplayInfo b() {
    return get();
  }

  public DisplayInfo get() {
    return proxyGet(module, contextProvider);
  }

  public static DisplayInfo proxyGet(AppModule instance, javax.a.a_2<Context> contextProvider) {
    return provide(instance, contextProvider.b());
  }

  public static PreferencesFactory create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }

  public static DisplayInfo provide(AppModule instance, Context context) {
    // A null result from provideDeviceInfo fails here with this message.
    return b.a.d_2.a(instance.provideDeviceInfo(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
