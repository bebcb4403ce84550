/*
 * Registers DuomiViewModel with Hilt. KeyModule contributes its full class name to a string set,
 * and BindsModule binds the injected instance, typed as ViewModel, into a map under that name.
 */
package com.evbetor.ugnix.ui.screens.duomi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt module for {@link DuomiViewModel}.
 */
public final class DuomiViewModel_HiltModules {
  private DuomiViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.duomi.DuomiViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must match the string KeyModule.provide returns, so both bindings point at the same
     * view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.duomi.DuomiViewModel")
    public abstract ViewModel binds(DuomiViewModel viewmodel);
  }
}
