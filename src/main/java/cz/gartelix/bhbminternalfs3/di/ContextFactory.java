/*
 * Supplies the Context that the component passes to the context-dependent factories, taken from
 * the app module's getContext rather than from a provide method. Each get() asks the module again,
 * and a null context is rejected with a NullPointerException.
 */
package cz.gartelix.bhbminternalfs3.di;

import android.content.Context;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextFactory implements dagger.internal.Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public Context get() {
    return proxyGet(module);
  }

  public static Context proxyGet(AppModule instance) {
    return provide(instance);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provide(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
