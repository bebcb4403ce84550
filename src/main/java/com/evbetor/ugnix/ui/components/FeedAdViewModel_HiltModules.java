/*
 * Registers FeedAdViewModel with Hilt through two Dagger modules: KeyModule adds the class's full
 * name to a set of strings, and BindsModule puts the view model into a map of ViewModel under that
 * same name.
 */
package com.evbetor.ugnix.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FeedAdViewModel_HiltModules {
  private FeedAdViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This value is identical to the StringKey on binds below; changing one without the other
      // leaves the set and the map out of step.
      return "com.evbetor.ugnix.ui.components.FeedAdViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.components.FeedAdViewModel")
    public abstract ViewModel binds(FeedAdViewModel vm);
  }
}
