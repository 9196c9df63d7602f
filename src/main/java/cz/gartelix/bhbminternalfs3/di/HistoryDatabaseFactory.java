/*
 * Supplies the HistoryDatabase by passing a Context to the app module's provideLocalStorage. The
 * constructor only stores the module and the provider; the context and the database are obtained
 * on each get(), and a null database is rejected with a NullPointerException carrying the fixed
 * message.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.services.HistoryDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HistoryDatabaseFactory implements dagger.internal.Factory<HistoryDatabase> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public HistoryDatabaseFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public HistoryDatabase get() {
    return proxyGet(module, contextProvider);
  }

  public static HistoryDatabase proxyGet(AppModule instance, javax.inject.Provider<Context> contextProvider) {
    return provide(instance, contextProvider.get());
  }

  public static HistoryDatabaseFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new HistoryDatabaseFactory(module, contextProvider);
  }

  // Takes the Context directly, so it can be used without any provider and still applies the same
  // null check.
  public static HistoryDatabase provide(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideLocalStorage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
