/*
 * Makes LegalDocumentViewModel injectable through Hilt. BindsModule places the view model in the
 * ViewModel map keyed by its fully qualified class name, and KeyModule adds that same name to the
 * set of keys.
 */
package com.evbetor.ugnix.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LegalDocumentViewModel_HiltModules {
  private LegalDocumentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.settings.LegalDocumentViewModel")
    public abstract ViewModel binds(LegalDocumentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must repeat the @StringKey value used by binds, so that the set entry and the map entry
      // refer to one view model.
      return "com.evbetor.ugnix.ui.screens.settings.LegalDocumentViewModel";
    }
  }
}
