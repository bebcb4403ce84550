/*
 * Adds HelpCenterViewModel to Dagger multibindings. BindsModule puts it into the String-keyed
 * ViewModel map, and KeyModule adds its fully qualified class name to a set of strings.
 */
package com.evbetor.ugnix.ui.screens.help;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HelpCenterViewModel_HiltModules {
  private HelpCenterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.help.HelpCenterViewModel")
    public abstract ViewModel binds(HelpCenterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This text is the same as the map key on binds, so the set entry and the map entry name the
      // same view model.
      return "com.evbetor.ugnix.ui.screens.help.HelpCenterViewModel";
    }
  }
}
