/*
 * Registers RewardReceiptAdViewModel with Hilt through two Dagger modules: KeyModule adds the
 * class's full name to a set of strings, and BindsModule places the view model into a map of
 * ViewModel under the same key.
 */
package com.evbetor.ugnix.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RewardReceiptAdViewModel_HiltModules {
  private RewardReceiptAdViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string must stay identical to the StringKey on binds below, or the set entry and the
      // map entry stop matching.
      return "com.evbetor.ugnix.ui.components.RewardReceiptAdViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.components.RewardReceiptAdViewModel")
    public abstract ViewModel binds(RewardReceiptAdViewModel vm);
  }
}
