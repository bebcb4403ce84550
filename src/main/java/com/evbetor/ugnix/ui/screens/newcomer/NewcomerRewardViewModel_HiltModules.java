/*
 * Registers NewcomerRewardViewModel with Hilt's view model lookup through two Dagger modules, each
 * keyed by the class's fully qualified name.
 */
package com.evbetor.ugnix.ui.screens.newcomer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NewcomerRewardViewModel_HiltModules {
  private NewcomerRewardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected view model into a string-keyed map of ViewModel. The key must equal the
     * string that KeyModule adds to the set, or the lookup fails.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.newcomer.NewcomerRewardViewModel")
    public abstract ViewModel binds(NewcomerRewardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.newcomer.NewcomerRewardViewModel";
    }
  }
}
