package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

import cz.gartelix.bhbminternalfs3.services.HistoryDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryFactory implements b.a.b_2<HistoryDatabase> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  public RepositoryFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HistoryDatabase b() {
    return get();
  }

  public HistoryDatabase get() {
    return proxyGet(module, contextProvider);
  }

  public static HistoryDatabase proxyGet(AppModule instance, javax.a.a_2<Context> contextProvider) {
    // The context is resolved before the module call, so a failing context provider stops
    // construction before the module is reached.
    return provide(instance, contextProvider.b());
  }

  public static RepositoryFactory create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new RepositoryFactory(module, contextProvider);
  }

  public static HistoryDatabase provide(AppModule instance, Context context) {
    // A null result from provideLocalStorage fails here with this message.
    return b.a.d_2.a(instance.provideLocalStorage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
