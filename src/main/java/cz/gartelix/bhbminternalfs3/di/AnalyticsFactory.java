package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.gartelix.bhbminternalfs3.services.PreferencesStore;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsFactory implements b.a.b_2<FirebaseAnalytics> {
  private final AnalyticsModule module;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<PreferencesStore> sessionProvider;

  public AnalyticsFactory(AnalyticsModule module, javax.a.a_2<Context> contextProvider,
      javax.a.a_2<PreferencesStore> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public FirebaseAnalytics b() {
    return get();
  }

  public FirebaseAnalytics get() {
    return proxyGet(module, contextProvider, sessionProvider);
  }

  public static FirebaseAnalytics proxyGet(AnalyticsModule instance,
      javax.a.a_2<Context> contextProvider, javax.a.a_2<PreferencesStore> sessionProvider) {
    // Context is resolved before the PreferencesStore; both must succeed before the module method
    // runs.
    return provide(instance, contextProvider.b(), sessionProvider.b());
  }

  public static AnalyticsFactory create(AnalyticsModule module, javax.a.a_2<Context> contextProvider,
      javax.a.a_2<PreferencesStore> sessionProvider) {
    return new AnalyticsFactory(module, contextProvider, sessionProvider);
  }

  public static FirebaseAnalytics provide(AnalyticsModule instance, Context context,
      PreferencesStore prefs) {
    // A null result from provideFirebaseAnalytics fails here with this message.
    return b.a.d_2.a(instance.provideFirebaseAnalytics(context, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
