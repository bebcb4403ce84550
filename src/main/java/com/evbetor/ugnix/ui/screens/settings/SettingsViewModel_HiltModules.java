/*
 * Lets Hilt create SettingsViewModel by its fully qualified name. BindsModule adds the injected
 * view model to the ViewModel map under that string, and KeyModule puts the same string into the
 * key set.
 */
package com.evbetor.ugnix.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.settings.SettingsViewModel")
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This literal and the @StringKey on binds must stay identical, or the registered key will
      // not find its view model.
      return "com.evbetor.ugnix.ui.screens.settings.SettingsViewModel";
    }
  }
}
