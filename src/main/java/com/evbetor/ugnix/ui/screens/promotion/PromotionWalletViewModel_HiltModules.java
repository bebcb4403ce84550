/*
 * Registers PromotionWalletViewModel with Hilt's view model lookup through two Dagger modules,
 * both keyed by its fully qualified class name.
 */
package com.evbetor.ugnix.ui.screens.promotion;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PromotionWalletViewModel_HiltModules {
  private PromotionWalletViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected view model into the string-keyed ViewModel map. The key string must equal
     * the one KeyModule contributes to the set.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.promotion.PromotionWalletViewModel")
    public abstract ViewModel binds(PromotionWalletViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.ui.screens.promotion.PromotionWalletViewModel";
    }
  }
}
