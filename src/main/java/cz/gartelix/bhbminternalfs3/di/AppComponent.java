package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.device.HeartbeatMonitor;
import cz.gartelix.bhbminternalfs3.services.AnalyticsTracker;
import cz.gartelix.bhbminternalfs3.services.BpmAverager;
import cz.gartelix.bhbminternalfs3.services.DisplayInfo;
import cz.gartelix.bhbminternalfs3.services.HistoryDatabase;
import cz.gartelix.bhbminternalfs3.services.PreferencesStore;
import cz.gartelix.bhbminternalfs3.services.RemoteConfigManager;
import cz.gartelix.bhbminternalfs3.services.SerialNumberRepository;

/**
 * The app's graph as the view models see it. AppComponent2 is its only implementation; every
 * getter returns the one instance held by the component.
 */
public interface AppComponent {
  BpmAverager getBpmAverager();

  Context getContext();

  /**
   * Returns the SerialNumberRepository made by NetworkModule.provideApiService.
   */
  SerialNumberRepository getApiService();

  DisplayInfo getDeviceInfo();

  RemoteConfigManager getRemoteConfigManager();

  HeartbeatMonitor getHeartbeatMonitor();

  /**
   * Returns the HistoryDatabase made by AppModule.provideLocalStorage.
   */
  HistoryDatabase getLocalStorage();

  AnalyticsTracker getFirebaseTracker();

  /**
   * Returns the PreferencesStore made by AppModule.provideSharedPreferencesHelper.
   */
  PreferencesStore getSharedPreferencesHelper();
}
