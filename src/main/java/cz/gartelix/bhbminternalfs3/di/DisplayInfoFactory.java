/*
 * Supplies DisplayInfo by fetching a Context from the stored provider and passing it to the app
 * module's provideDeviceInfo. The context is fetched at get() time, not when the factory is
 * created, so the factory can exist before any context has been produced.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.services.DisplayInfo;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DisplayInfoFactory implements dagger.internal.Factory<DisplayInfo> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public DisplayInfoFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public DisplayInfo get() {
    return proxyGet(module, contextProvider);
  }

  // Any exception thrown by the context provider propagates from this call before
  // provideDeviceInfo runs.
  public static DisplayInfo proxyGet(AppModule instance, javax.inject.Provider<Context> contextProvider) {
    return provide(instance, contextProvider.get());
  }

  public static DisplayInfoFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new DisplayInfoFactory(module, contextProvider);
  }

  public static DisplayInfo provide(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideDeviceInfo(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
