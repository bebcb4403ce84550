/*
 * Adds AdCheckinViewModel to two Dagger multibindings. BindsModule puts it into a map of ViewModel
 * keyed by String, and KeyModule adds the same class-name string to a set of strings.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdCheckinViewModel_HiltModules {
  private AdCheckinViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.engagement.AdCheckinViewModel")
    public abstract ViewModel binds(AdCheckinViewModel vm);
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
      return "com.evbetor.ugnix.ui.screens.engagement.AdCheckinViewModel";
    }
  }
}
