/*
 * Registers WithdrawRecordsViewModel for Hilt: BindsModule contributes the instance to a ViewModel
 * map keyed by its fully qualified name, and KeyModule adds that same name to a string set.
 */
package com.evbetor.ugnix.ui.screens.withdraw;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WithdrawRecordsViewModel_HiltModules {
  private WithdrawRecordsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.withdraw.WithdrawRecordsViewModel")
    public abstract ViewModel binds(WithdrawRecordsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.withdraw.WithdrawRecordsViewModel";
    }
  }
}
