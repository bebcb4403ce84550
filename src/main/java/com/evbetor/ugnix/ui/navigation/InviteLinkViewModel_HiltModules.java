/*
 * Registers InviteLinkViewModel with Hilt. KeyModule adds its fully qualified name to a string
 * set, and BindsModule maps that name to the injected instance, typed as ViewModel.
 */
package com.evbetor.ugnix.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt module for {@link InviteLinkViewModel}.
 */
public final class InviteLinkViewModel_HiltModules {
  private InviteLinkViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.navigation.InviteLinkViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key has to equal the string from KeyModule.provide, so that the set entry and this map
     * binding refer to the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.navigation.InviteLinkViewModel")
    public abstract ViewModel binds(InviteLinkViewModel viewmodel);
  }
}
