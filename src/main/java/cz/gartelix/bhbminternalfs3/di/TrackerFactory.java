/*
 * Supplies the AnalyticsTracker by passing a FirebaseAnalytics instance, fetched from the stored
 * provider on each get(), to the analytics module's provideFirebaseTracker. In the component that
 * provider resolves a Context and a PreferencesStore, so the first request for the tracker also
 * creates those and FirebaseAnalytics before the tracker itself.
 */
package cz.gartelix.bhbminternalfs3.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrackerFactory implements dagger.internal.Factory<AnalyticsTracker> {
  private final AnalyticsModule module;

  private final javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

  public TrackerFactory(AnalyticsModule module,
      javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  public AnalyticsTracker get() {
    return proxyGet(module, analyticsProvider);
  }

  public static AnalyticsTracker proxyGet(AnalyticsModule instance,
      javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    // Any exception while resolving FirebaseAnalytics, including its own null check, propagates
    // from here before provideFirebaseTracker is called.
    return provide(instance, analyticsProvider.get());
  }

  public static TrackerFactory create(AnalyticsModule module,
      javax.inject.Provider<FirebaseAnalytics> analyticsProvider) {
    return new TrackerFactory(module, analyticsProvider);
  }

  // The tracker receives only FirebaseAnalytics; it gets no preferences or context directly.
  public static AnalyticsTracker provide(AnalyticsModule instance, FirebaseAnalytics analytics) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideFirebaseTracker(analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
