/*
 * Hilt modules for CleanCardViewModel: one binds it into a ViewModel map keyed by its class name,
 * the other adds that name to a string set.
 */
package com.evbetor.ugnix.cleancard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CleanCardViewModel_HiltModules {
  private CleanCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.cleancard.CleanCardViewModel")
    public abstract ViewModel binds(CleanCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Kept identical to the @StringKey above, so the set entry and map key name the same view
      // model.
      return "com.evbetor.ugnix.cleancard.CleanCardViewModel";
    }
  }
}
