/*
 * Hands Dagger the AppEntryGateViewModel key string through one shared factory. get() and the
 * static provide() both return KeyModule.provide() after a null check.
 */
package com.evbetor.ugnix.ui.screens.risk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppEntryGateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AppEntryGateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null. Here that cannot happen,
    // because provide() returns a constant.
    return Preconditions.checkNotNullFromProvides(AppEntryGateViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder defers creating the factory until create() first runs, and class initialization
     * makes it a single instance.
     */
    private static final AppEntryGateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppEntryGateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
