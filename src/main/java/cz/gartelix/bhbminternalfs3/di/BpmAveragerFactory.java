/*
 * Supplies a BpmAverager by calling the app module's provideBpmAverager on each get(). It depends
 * on nothing but the module, caches nothing itself, and turns a null result into a
 * NullPointerException with the fixed message.
 */
package cz.gartelix.bhbminternalfs3.di;

import cz.gartelix.bhbminternalfs3.services.BpmAverager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BpmAveragerFactory implements dagger.internal.Factory<BpmAverager> {
  private final AppModule module;

  public BpmAveragerFactory(AppModule module) {
    this.module = module;
  }

  public BpmAverager get() {
    return proxyGet(module);
  }

  public static BpmAverager proxyGet(AppModule instance) {
    return provide(instance);
  }

  public static BpmAveragerFactory create(AppModule module) {
    return new BpmAveragerFactory(module);
  }

  public static BpmAverager provide(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideBpmAverager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
