/*
 * Supplies the PromotionWalletViewModel key string as a Dagger factory by delegating to
 * KeyModule.provide.
 */
package com.evbetor.ugnix.ui.screens.promotion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PromotionWalletViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PromotionWalletViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, which the JVM initializes on first use of InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null, so the key set never contains
    // null.
    return Preconditions.checkNotNullFromProvides(PromotionWalletViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PromotionWalletViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromotionWalletViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
