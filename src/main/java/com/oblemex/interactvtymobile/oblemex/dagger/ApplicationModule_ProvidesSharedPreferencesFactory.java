/*
 * Adapts ApplicationModule.providesSharedPreferences to Dagger's Factory interface. It holds the
 * module and passes each get() to the static providesSharedPreferences.
 */
package com.oblemex.interactvtymobile.oblemex.dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesSharedPreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module);
  }

  public static ApplicationModule_ProvidesSharedPreferencesFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesSharedPreferencesFactory(module);
  }

  public static SharedPreferences providesSharedPreferences(ApplicationModule instance) {
    // Nothing is cached: every get() calls the module. A null return throws NullPointerException
    // carrying this message rather than being injected.
    return Preconditions.checkNotNull(instance.providesSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
