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
  private javax.inject.Provider<BpmAverager> bApiServiceProvider;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<OkHttpClient> configProvider;

  private javax.inject.Provider<Retrofit> networkConfigProvider;

  private javax.inject.Provider<SerialNumberRepository> sessionProvider;

  private javax.inject.Provider<DisplayInfo> repositoryProvider;

  private javax.inject.Provider<RemoteConfigManager> clientProvider;

  private javax.inject.Provider<HeartbeatMonitor> cacheProvider;

  private javax.inject.Provider<HistoryDatabase> settingsProvider;

  private javax.inject.Provider<PreferencesStore> databaseProvider;

  private javax.inject.Provider<FirebaseAnalytics> analyticsProvider;

  private javax.inject.Provider<AnalyticsTracker> trackerProvider;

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
    this.bApiServiceProvider = dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(builder.appModule));
    this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.configProvider = dagger.internal.DoubleCheck.provider(ConfigFactory.create(builder.storageModule));
    this.networkConfigProvider = dagger.internal.DoubleCheck.provider(SettingsFactory.create(builder.storageModule, configProvider));
    this.sessionProvider = dagger.internal.DoubleCheck.provider(StoreFactory.create(builder.storageModule, networkConfigProvider));
    this.repositoryProvider = dagger.internal.DoubleCheck.provider(PreferencesFactory.create(builder.appModule, contextProvider));
    this.clientProvider = dagger.internal.DoubleCheck.provider(ClientFactory.create(builder.analyticsModule));
    this.cacheProvider = dagger.internal.DoubleCheck.provider(DatabaseFactory.create(builder.networkModule, contextProvider));
    this.settingsProvider = dagger.internal.DoubleCheck.provider(RepositoryFactory.create(builder.appModule, contextProvider));
    this.databaseProvider = dagger.internal.DoubleCheck.provider(SessionFactory.create(builder.appModule, contextProvider));
    // The analytics binding depends on the PreferencesStore provider, so databaseProvider must be
    // assigned first.
    this.analyticsProvider = dagger.internal.DoubleCheck.provider(AnalyticsFactory.create(builder.analyticsModule, contextProvider, databaseProvider));
    // The tracker depends on the analytics provider assigned just above.
    this.trackerProvider = dagger.internal.DoubleCheck.provider(TrackerFactory.create(builder.analyticsModule, analyticsProvider));
  }

  @Override
  public BpmAverager getFormatter() {
    return bApiServiceProvider.get();
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public SerialNumberRepository getApiService() {
    return sessionProvider.get();
  }

  @Override
  public DisplayInfo getDeviceInfo() {
    return repositoryProvider.get();
  }

  @Override
  public RemoteConfigManager getValidator() {
    return clientProvider.get();
  }

  @Override
  public HeartbeatMonitor getRepository() {
    return cacheProvider.get();
  }

  @Override
  public HistoryDatabase getLocalStorage() {
    return settingsProvider.get();
  }

  @Override
  public AnalyticsTracker getFirebaseTracker() {
    return trackerProvider.get();
  }

  @Override
  public PreferencesStore getSharedPreferencesHelper() {
    return databaseProvider.get();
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
      // Passing a module through Preconditions.checkNotNull before storing it keeps a null from being recorded
      // silently as "unset".
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder storageModule(NetworkModule storageModule) {
      this.storageModule = dagger.internal.Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder networkModule(DataModule networkModule) {
      this.networkModule = dagger.internal.Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = dagger.internal.Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
