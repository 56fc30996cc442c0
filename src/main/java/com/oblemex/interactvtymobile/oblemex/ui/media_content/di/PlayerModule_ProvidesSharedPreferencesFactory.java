/*
 * Supplies SharedPreferences by calling the module's method on every get(), holding no cache. Any
 * sharing of the returned object depends on the module. A null result is turned into a
 * NullPointerException with the given message.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvidesSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final PlayerModule module;

  public PlayerModule_ProvidesSharedPreferencesFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerModule_ProvidesSharedPreferencesFactory create(PlayerModule module) {
    return new PlayerModule_ProvidesSharedPreferencesFactory(module);
  }

  /**
   * The static form takes the module directly and enforces the same non-null rule.
   */
  public static SharedPreferences providesSharedPreferences(PlayerModule instance) {
    return Preconditions.checkNotNull(
        instance.providesSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
