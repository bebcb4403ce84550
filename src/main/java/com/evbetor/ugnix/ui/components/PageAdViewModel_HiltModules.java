/*
 * Registers PageAdViewModel with Hilt: KeyModule contributes the class's full name to a string
 * set, and BindsModule binds the view model into a ViewModel map under that same string key.
 */
package com.evbetor.ugnix.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PageAdViewModel_HiltModules {
  private PageAdViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // The returned name must equal the StringKey on binds; if the two differ, the set entry and
      // the map entry no longer line up.
      return "com.evbetor.ugnix.ui.components.PageAdViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.components.PageAdViewModel")
    public abstract ViewModel binds(PageAdViewModel vm);
  }
}
