/*
 * Hands the InviteBindingGateViewModel key string to the injector by delegating to
 * KeyModule.provide. create always returns one shared instance, which holds no state.
 */
package com.evbetor.ugnix.ui.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InviteBindingGateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InviteBindingGateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide returns null, so a null key never reaches the
    // set.
    return Preconditions.checkNotNullFromProvides(InviteBindingGateViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The nested holder class means this single instance is built only when create first touches
     * InstanceHolder.
     */
    private static final InviteBindingGateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InviteBindingGateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
