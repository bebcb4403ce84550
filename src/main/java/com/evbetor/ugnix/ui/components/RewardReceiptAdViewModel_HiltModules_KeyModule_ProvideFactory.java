/*
 * Turns RewardReceiptAdViewModel_HiltModules.KeyModule.provide into a Dagger Factory of String;
 * create() hands out one instance that the JVM builds in a holder class on first access.
 */
package com.evbetor.ugnix.ui.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RewardReceiptAdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RewardReceiptAdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides makes a null key from the module throw here, at provision time.
    return Preconditions.checkNotNullFromProvides(RewardReceiptAdViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RewardReceiptAdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RewardReceiptAdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
