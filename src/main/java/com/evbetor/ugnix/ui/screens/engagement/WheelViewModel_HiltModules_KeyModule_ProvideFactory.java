/*
 * Exposes the WheelViewModel key string as a Factory, backed by one instance that holds no state.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WheelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WheelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is loaded on the first call, and from then on every caller receives that same
    // instance.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WheelViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WheelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WheelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
