/*
 * Registers SystemViewModel with Hilt's ViewModel lookup in two parts: BindsModule puts it into a
 * ViewModel map under its fully qualified class name, and KeyModule adds the same string to a set
 * of keys.
 */
package com.evbetor.ugnix.ui.screens.system;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SystemViewModel_HiltModules {
  private SystemViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.system.SystemViewModel")
    public abstract ViewModel binds(SystemViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string must equal the @StringKey on binds() above so the set entry and the map entry
      // name the same ViewModel.
      return "com.evbetor.ugnix.ui.screens.system.SystemViewModel";
    }
  }
}
