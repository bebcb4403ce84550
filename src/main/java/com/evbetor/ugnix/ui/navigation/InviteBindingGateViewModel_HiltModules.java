/*
 * Registers InviteBindingGateViewModel for Hilt's view model lookup. KeyModule adds the class's
 * full name to a set of string keys, and BindsModule puts the injected instance, typed as
 * ViewModel, into a map under that same name.
 */
package com.evbetor.ugnix.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt module for {@link InviteBindingGateViewModel}.
 */
public final class InviteBindingGateViewModel_HiltModules {
  private InviteBindingGateViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.navigation.InviteBindingGateViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This StringKey must stay identical to the string KeyModule.provide returns, or the key set
     * and the map will name different view models.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.navigation.InviteBindingGateViewModel")
    public abstract ViewModel binds(InviteBindingGateViewModel viewmodel);
  }
}
