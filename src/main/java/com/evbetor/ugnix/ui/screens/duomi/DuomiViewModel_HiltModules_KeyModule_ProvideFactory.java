/*
 * Returns the DuomiViewModel key string through KeyModule.provide, and create hands out one shared
 * instance.
 */
package com.evbetor.ugnix.ui.screens.duomi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DuomiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DuomiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if KeyModule.provide yields null.
    return Preconditions.checkNotNullFromProvides(DuomiViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Built on first use of InstanceHolder, which happens when create first runs.
     */
    private static final DuomiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DuomiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
