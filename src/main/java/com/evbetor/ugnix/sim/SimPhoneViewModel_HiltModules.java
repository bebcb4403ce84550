/*
 * Registers SimPhoneViewModel by class name: BindsModule maps that name to the view model in a
 * ViewModel map, and KeyModule adds the same name to a string set.
 */
package com.evbetor.ugnix.sim;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SimPhoneViewModel_HiltModules {
  private SimPhoneViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The map key must match KeyModule's returned string exactly, because the entries are linked
     * only by that text.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.sim.SimPhoneViewModel")
    public abstract ViewModel binds(SimPhoneViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.sim.SimPhoneViewModel";
    }
  }
}
