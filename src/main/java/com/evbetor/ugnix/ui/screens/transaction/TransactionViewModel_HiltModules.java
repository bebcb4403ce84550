/*
 * Makes TransactionViewModel known to Hilt through two modules: BindsModule binds it into a
 * String-keyed ViewModel map, and KeyModule contributes the identical class-name string to a set
 * of keys.
 */
package com.evbetor.ugnix.ui.screens.transaction;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TransactionViewModel_HiltModules {
  private TransactionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.transaction.TransactionViewModel")
    public abstract ViewModel binds(TransactionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.transaction.TransactionViewModel";
    }
  }
}
