/*
 * Builds the app's object graph: the Builder collects four modules, initialize wires one factory
 * per type into a provider, and each getter returns the object from its provider. Every provider
 * is wrapped in DoubleCheck, so each object is created lazily on first request and then reused for
 * the component's lifetime, including when another factory depends on it. Dependencies are passed
 * as providers, not instances, so requesting the serial number repository builds the client, then
 * Retrofit, then the repository, each once. Building fails without the app or network module,
 * while the analytics and data modules fall back to new default instances.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.gartelix.bhbminternalfs3.device.HeartbeatMonitor;
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker;
import cz.gartelix.bhbminternalfs3.services.BpmAverager;
import cz.gartelix.bhbminternalfs3.services.DisplayInfo;
import cz.gartelix.bhbminternalfs3.services.HistoryDatabase;
import cz.gartelix.bhbminternalfs3.services.PreferencesStore;
import cz.gartelix.bhbminternalfs3.services.RemoteConfigManager;
import cz.gartelix.bhbminternalfs3.services.SerialNumberRepository;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppComponent2 implements AppComponent {
  // Each field holds a DoubleCheck-wrapped provider, assigned once in initialize and read by the
  // getters or by later factories.
  private javax.inject.Provider<BpmAverager> bpmAveragerProvider;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private javax.inject.Provider<Retrofit> retrofitProvider;

  private javax.inject.Provider<SerialNumberRepository> serialNumberRepositoryProvider;

  private javax.inject.Provider<DisplayInfo> displayInfoProvider;

  private javax.inject.Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private javax.inject.Provider<HeartbeatMonitor> heartbeatMonitorProvider;

  private javax.inject.Provider<HistoryDatabase> historyDatabaseProvider;

  private javax.inject.Provider<PreferencesStore> preferencesStoreProvider;

  // Has no getter of its own; its only use is as the dependency of trackerProvider.
  private javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

  private javax.inject.Provider<AnalyticsTracker> trackerProvider;

  // Private, so instances come only from Builder.build, which has already checked or defaulted
  // every module.
  private AppComponent2(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: every provider must be assigned before a later factory takes it as a
  // dependency. The client provider comes before Retrofit, which comes before the serial service, and
  // context before every context user. Reordering would pass null providers into the factories.
  private void initialize(final Builder builder) {
    // DoubleCheck.provider makes the wrapped factory run once and hands every later caller the
    // same instance; without it each get() would call the module again and return a new object.
    this.bpmAveragerProvider = dagger.internal.DoubleCheck.provider(BpmAveragerFactory.create(builder.appModule));
    this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(ConfigFactory.create(builder.networkModule));
    this.retrofitProvider = dagger.internal.DoubleCheck.provider(SettingsFactory.create(builder.networkModule, okHttpClientProvider));
    this.serialNumberRepositoryProvider = dagger.internal.DoubleCheck.provider(StoreFactory.create(builder.networkModule, retrofitProvider));
    this.displayInfoProvider = dagger.internal.DoubleCheck.provider(DisplayInfoFactory.create(builder.appModule, contextProvider));
    // Depends on no other provider, only the analytics module, so its place in this sequence is
    // not constrained.
    this.remoteConfigManagerProvider = dagger.internal.DoubleCheck.provider(RemoteConfigManagerFactory.create(builder.analyticsModule));
    this.heartbeatMonitorProvider = dagger.internal.DoubleCheck.provider(HeartbeatMonitorFactory.create(builder.dataModule, contextProvider));
    this.historyDatabaseProvider = dagger.internal.DoubleCheck.provider(HistoryDatabaseFactory.create(builder.appModule, contextProvider));
    this.preferencesStoreProvider = dagger.internal.DoubleCheck.provider(PreferencesStoreFactory.create(builder.appModule, contextProvider));
    // The analytics binding depends on the PreferencesStore provider, so preferencesStoreProvider must be
    // assigned first.
    this.analyticsProvider = dagger.internal.DoubleCheck.provider(AnalyticsFactory.create(builder.analyticsModule, contextProvider, preferencesStoreProvider));
    // Must come after analyticsProvider, which it receives as its only dependency.
    this.trackerProvider = dagger.internal.DoubleCheck.provider(TrackerFactory.create(builder.analyticsModule, analyticsProvider));
  }

  @Override
  public BpmAverager getBpmAverager() {
    return bpmAveragerProvider.get();
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public SerialNumberRepository getApiService() {
    // The first call builds OkHttpClient, Retrofit and the repository in that order; later calls
    // return the cached repository.
    return serialNumberRepositoryProvider.get();
  }

  @Override
  public DisplayInfo getDeviceInfo() {
    return displayInfoProvider.get();
  }

  @Override
  public RemoteConfigManager getRemoteConfigManager() {
    return remoteConfigManagerProvider.get();
  }

  @Override
  public HeartbeatMonitor getHeartbeatMonitor() {
    return heartbeatMonitorProvider.get();
  }

  @Override
  public HistoryDatabase getLocalStorage() {
    return historyDatabaseProvider.get();
  }

  // The first call also creates FirebaseAnalytics, which in turn fetches the context and the
  // preferences store.
  @Override
  public AnalyticsTracker getFirebaseTracker() {
    return trackerProvider.get();
  }

  @Override
  public PreferencesStore getSharedPreferencesHelper() {
    return preferencesStoreProvider.get();
  }

  // Collects the modules; each setter returns the builder for chaining and can be called again to
  // replace a module before build.
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private AnalyticsModule analyticsModule;

    private DataModule dataModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the missing class when the app or network module is
     * unset, since neither has a default, and creates the analytics and data modules with their
     * no-argument constructors if absent. Example: builder().appModule(a).networkModule(n).build()
     * succeeds with default analytics and data modules, while leaving out networkModule throws.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      return new AppComponent2(this);
    }

    public Builder appModule(AppModule appModule) {
      // Passing a module through Preconditions.checkNotNull before storing it keeps a null from being recorded
      // silently as "unset".
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = dagger.internal.Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Optional: a module set here replaces the default that build would otherwise create.
     */
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = dagger.internal.Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = dagger.internal.Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
