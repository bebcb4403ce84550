/*
 * Registers CouponsViewModel with Hilt. Its fully qualified name goes into a string set through
 * KeyModule, and the injected instance goes into a ViewModel map under that same name through
 * BindsModule.
 */
package com.evbetor.ugnix.ui.screens.coupons;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt module for {@link CouponsViewModel}.
 */
public final class CouponsViewModel_HiltModules {
  private CouponsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.coupons.CouponsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this key equal to KeyModule's returned string, or the set entry and this map binding
     * will not name the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.coupons.CouponsViewModel")
    public abstract ViewModel binds(CouponsViewModel viewmodel);
  }
}
