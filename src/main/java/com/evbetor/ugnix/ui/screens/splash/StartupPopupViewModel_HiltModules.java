/*
 * Makes StartupPopupViewModel injectable through Hilt. BindsModule files the view model in the
 * ViewModel map under its fully qualified class name, and KeyModule adds that same name to the key
 * set.
 */
package com.evbetor.ugnix.ui.screens.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StartupPopupViewModel_HiltModules {
  private StartupPopupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel")
    public abstract ViewModel binds(StartupPopupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the @StringKey used in BindsModule exactly, or the key set and the view model
      // map will name different entries.
      return "com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel";
    }
  }
}
