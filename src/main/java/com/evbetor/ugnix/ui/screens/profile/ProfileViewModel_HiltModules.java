/*
 * Registers ProfileViewModel with Hilt's view model lookup through two Dagger modules that share
 * the class's fully qualified name as key.
 */
package com.evbetor.ugnix.ui.screens.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected ProfileViewModel into the string-keyed ViewModel map. The key string must
     * match the one KeyModule adds to the set.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.profile.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.profile.ProfileViewModel";
    }
  }
}
