/*
 * Registers StartupAdViewModel with Hilt using its fully qualified class name. BindsModule maps
 * that name to the injected view model, and KeyModule adds the same name to the set of view model
 * keys.
 */
package com.evbetor.ugnix.ui.screens.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StartupAdViewModel_HiltModules {
  private StartupAdViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.splash.StartupAdViewModel")
    public abstract ViewModel binds(StartupAdViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Keep this identical to the @StringKey on binds, because both entries must identify the
      // same view model.
      return "com.evbetor.ugnix.ui.screens.splash.StartupAdViewModel";
    }
  }
}
