package cz.gartelix.bhbminternalfs3.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrackerFactory implements b.a.b_2<AnalyticsTracker> {
  private final AnalyticsModule module;

  private final javax.a.a_2<FirebaseAnalytics> analyticsProvider;

  public TrackerFactory(AnalyticsModule module,
      javax.a.a_2<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AnalyticsTracker b() {
    return get();
  }

  public AnalyticsTracker get() {
    return proxyGet(module, analyticsProvider);
  }

  public static AnalyticsTracker proxyGet(AnalyticsModule instance,
      javax.a.a_2<FirebaseAnalytics> analyticsProvider) {
    // The analytics instance is resolved before the module call, so a failure there stops
    // construction first.
    return provide(instance, analyticsProvider.b());
  }

  public static TrackerFactory create(AnalyticsModule module,
      javax.a.a_2<FirebaseAnalytics> analyticsProvider) {
    return new TrackerFactory(module, analyticsProvider);
  }

  public static AnalyticsTracker provide(AnalyticsModule instance, FirebaseAnalytics analytics) {
    // A null result from provideFirebaseTracker fails here with this message.
    return b.a.d_2.a(instance.provideFirebaseTracker(analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
