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

import e.x;

import g.n;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppComponent2 implements AppComponent {
  private javax.a.a_2<BpmAverager> bApiServiceProvider;

  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<x> configProvider;

  private javax.a.a_2<n> networkConfigProvider;

  private javax.a.a_2<SerialNumberRepository> sessionProvider;

  private javax.a.a_2<DisplayInfo> repositoryProvider;

  private javax.a.a_2<RemoteConfigManager> clientProvider;

  private javax.a.a_2<HeartbeatMonitor> cacheProvider;

  private javax.a.a_2<HistoryDatabase> settingsProvider;

  private javax.a.a_2<PreferencesStore> databaseProvider;

  private javax.a.a_2<FirebaseAnalytics> analyticsProvider;

  private javax.a.a_2<AnalyticsTracker> trackerProvider;

  private AppComponent2(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: every provider must be assigned before a later factory takes it as a
  // dependency. The config provider comes before network config, which comes before session, and
  // context before every context user. Reordering would pass null providers into the factories.
  private void initialize(final Builder builder) {
    // Each factory is wrapped once here, and every getter reads through that wrapper.
    this.bApiServiceProvider = b.a.a_2.a(ApiServiceFactory.create(builder.appModule));
    this.contextProvider = b.a.a_2.a(ContextFactory.create(builder.appModule));
    this.configProvider = b.a.a_2.a(ConfigFactory.create(builder.storageModule));
    this.networkConfigProvider = b.a.a_2.a(SettingsFactory.create(builder.storageModule, configProvider));
    this.sessionProvider = b.a.a_2.a(StoreFactory.create(builder.storageModule, networkConfigProvider));
    this.repositoryProvider = b.a.a_2.a(PreferencesFactory.create(builder.appModule, contextProvider));
    this.clientProvider = b.a.a_2.a(ClientFactory.create(builder.analyticsModule));
    this.cacheProvider = b.a.a_2.a(DatabaseFactory.create(builder.networkModule, contextProvider));
    this.settingsProvider = b.a.a_2.a(RepositoryFactory.create(builder.appModule, contextProvider));
    this.databaseProvider = b.a.a_2.a(SessionFactory.create(builder.appModule, contextProvider));
    // The analytics binding depends on the PreferencesStore provider, so databaseProvider must be
    // assigned first.
    this.analyticsProvider = b.a.a_2.a(AnalyticsFactory.create(builder.analyticsModule, contextProvider, databaseProvider));
    // The tracker depends on the analytics provider assigned just above.
    this.trackerProvider = b.a.a_2.a(TrackerFactory.create(builder.analyticsModule, analyticsProvider));
  }

  @Override
  public BpmAverager getFormatter() {
    return bApiServiceProvider.b();
  }

  @Override
  public Context getContext() {
    return contextProvider.b();
  }

  @Override
  public SerialNumberRepository getApiService() {
    return sessionProvider.b();
  }

  @Override
  public DisplayInfo getDeviceInfo() {
    return repositoryProvider.b();
  }

  @Override
  public RemoteConfigManager getValidator() {
    return clientProvider.b();
  }

  @Override
  public HeartbeatMonitor getRepository() {
    return cacheProvider.b();
  }

  @Override
  public HistoryDatabase getLocalStorage() {
    return settingsProvider.b();
  }

  @Override
  public AnalyticsTracker getFirebaseTracker() {
    return trackerProvider.b();
  }

  @Override
  public PreferencesStore getSharedPreferencesHelper() {
    return databaseProvider.b();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule storageModule;

    private AnalyticsModule analyticsModule;

    private DataModule networkModule;

    private Builder() {
    }

    /**
     * AppModule and NetworkModule have no default and must be set before build. AnalyticsModule
     * and DataModule are created with no-arg constructors when left unset.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (storageModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (networkModule == null) {
        this.networkModule = new DataModule();
      }
      return new AppComponent2(this);
    }

    public Builder appModule(AppModule appModule) {
      // Passing a module through b.a.d_2.a before storing it keeps a null from being recorded
      // silently as "unset".
      this.appModule = b.a.d_2.a(appModule);
      return this;
    }

    public Builder storageModule(NetworkModule storageModule) {
      this.storageModule = b.a.d_2.a(storageModule);
      return this;
    }

    public Builder networkModule(DataModule networkModule) {
      this.networkModule = b.a.d_2.a(networkModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = b.a.d_2.a(analyticsModule);
      return this;
    }
  }
}
