/*
 * Registers WheelViewModel under its class name: BindsModule places it in the ViewModel map under
 * that key, and KeyModule adds the same name to a string set.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WheelViewModel_HiltModules {
  private WheelViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.engagement.WheelViewModel")
    public abstract ViewModel binds(WheelViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Must return exactly the string used in the StringKey above, because the set entry and the
     * map entry are matched by equal text.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.engagement.WheelViewModel";
    }
  }
}
