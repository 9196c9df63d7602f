/*
 * Supplies the PreferencesStore from the app module's provideSharedPreferencesHelper, using a
 * Context fetched on each get(). AnalyticsFactory takes this store as its second dependency, so
 * this factory's provider has to exist before that factory is created, though nothing is resolved
 * until get runs.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.services.PreferencesStore;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferencesStoreFactory implements dagger.internal.Factory<PreferencesStore> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public PreferencesStoreFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public PreferencesStore get() {
    return proxyGet(module, contextProvider);
  }

  public static PreferencesStore proxyGet(AppModule instance, javax.inject.Provider<Context> contextProvider) {
    return provide(instance, contextProvider.get());
  }

  public static PreferencesStoreFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new PreferencesStoreFactory(module, contextProvider);
  }

  // A null store throws here, and because AnalyticsFactory fetches the store before calling its
  // module, that failure also stops FirebaseAnalytics from being created.
  public static PreferencesStore provide(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSharedPreferencesHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
