/*
 * Wraps KeyModule's SimPhoneViewModel name in a Factory of String, using one lazily created
 * instance that holds no state.
 */
package com.evbetor.ugnix.sim;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimPhoneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SimPhoneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same instance, created when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with an exception instead of returning null if KeyModule.provide() yields null.
    return Preconditions.checkNotNullFromProvides(SimPhoneViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SimPhoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SimPhoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
