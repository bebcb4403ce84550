/*
 * Gives the injector the CouponsViewModel key string via KeyModule.provide, and create shares one
 * stateless instance.
 */
package com.evbetor.ugnix.ui.screens.coupons;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CouponsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides rejects a null return from KeyModule.provide by throwing.
    return Preconditions.checkNotNullFromProvides(CouponsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The nested class delays building the instance until create first refers to InstanceHolder.
     */
    private static final CouponsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CouponsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
