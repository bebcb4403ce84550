/*
 * Registers AppEntryGateViewModel with Hilt under its fully qualified class name. BindsModule puts
 * the injected view model into Hilt's ViewModel map under that string key, and KeyModule adds the
 * same string to a set of keys.
 */
package com.evbetor.ugnix.ui.screens.risk;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppEntryGateViewModel_HiltModules {
  private AppEntryGateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.risk.AppEntryGateViewModel")
    public abstract ViewModel binds(AppEntryGateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the @StringKey on binds character for character, because the set entry and the
      // map key have to name the same view model.
      return "com.evbetor.ugnix.ui.screens.risk.AppEntryGateViewModel";
    }
  }
}
