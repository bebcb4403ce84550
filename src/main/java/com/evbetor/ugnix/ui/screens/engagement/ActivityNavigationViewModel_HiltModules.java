/*
 * Registers ActivityNavigationViewModel under its fully qualified class name, both as a keyed
 * entry in the ViewModel map through BindsModule and as a string in the key set through KeyModule.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ActivityNavigationViewModel_HiltModules {
  private ActivityNavigationViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * This key and the string KeyModule returns must be the same text, or the map entry and the
     * set entry no longer correspond.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.engagement.ActivityNavigationViewModel")
    public abstract ViewModel binds(ActivityNavigationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.engagement.ActivityNavigationViewModel";
    }
  }
}
