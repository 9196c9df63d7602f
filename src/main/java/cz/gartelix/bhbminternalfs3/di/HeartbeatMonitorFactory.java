/*
 * Supplies the HeartbeatMonitor from the data module, not the app module, passing it a Context
 * fetched from the stored provider on each get(). The factory keeps only the module and the
 * provider, so creating it has no side effects; the module is called only when get or proxyGet
 * runs.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.device.HeartbeatMonitor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HeartbeatMonitorFactory implements dagger.internal.Factory<HeartbeatMonitor> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public HeartbeatMonitorFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public HeartbeatMonitor get() {
    return proxyGet(module, contextProvider);
  }

  // The Context is resolved before the module is called, so an exception from the context provider
  // propagates and provideHeartbeatMonitor never runs.
  public static HeartbeatMonitor proxyGet(DataModule instance, javax.inject.Provider<Context> contextProvider) {
    return provide(instance, contextProvider.get());
  }

  public static HeartbeatMonitorFactory create(DataModule module, javax.inject.Provider<Context> contextProvider) {
    return new HeartbeatMonitorFactory(module, contextProvider);
  }

  public static HeartbeatMonitor provide(DataModule instance, Context context) {
    // A null result from provideHeartbeatMonitor fails here with this message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideHeartbeatMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
