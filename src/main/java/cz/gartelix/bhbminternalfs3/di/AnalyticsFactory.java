/*
 * Supplies the FirebaseAnalytics instance by calling the analytics module's
 * provideFirebaseAnalytics with a Context and a PreferencesStore taken from the two stored
 * providers. The dependencies are fetched on each get() call, not at construction, so the factory
 * itself caches nothing and any reuse comes from whatever wraps it. A null from the module becomes
 * a NullPointerException.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.gartelix.bhbminternalfs3.services.PreferencesStore;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsFactory implements dagger.internal.Factory<FirebaseAnalytics> {
  private final AnalyticsModule module;

  // Resolved only when get() or proxyGet runs, never in the constructor.
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PreferencesStore> prefsProvider;

  public AnalyticsFactory(AnalyticsModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PreferencesStore> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  public FirebaseAnalytics get() {
    return proxyGet(module, contextProvider, prefsProvider);
  }

  // Takes providers rather than values, so the Context and then the PreferencesStore are fetched
  // at this point, in that order.
  public static FirebaseAnalytics proxyGet(AnalyticsModule instance,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PreferencesStore> prefsProvider) {
    return provide(instance, contextProvider.get(), prefsProvider.get());
  }

  public static AnalyticsFactory create(AnalyticsModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PreferencesStore> prefsProvider) {
    return new AnalyticsFactory(module, contextProvider, prefsProvider);
  }

  public static FirebaseAnalytics provide(AnalyticsModule instance, Context context,
      PreferencesStore prefs) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // callers never receive a null instance.
    return dagger.internal.Preconditions.checkNotNull(instance.provideFirebaseAnalytics(context, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
