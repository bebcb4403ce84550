/*
 * Exposes KeyModule's class-name string as a Factory of String, through one shared instance that
 * holds no state.
 */
package com.evbetor.ugnix.permissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginPermissionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LoginPermissionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on its first use here, so every caller of create() gets the
    // same object.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check fails with an exception if KeyModule.provide() ever returns null, instead of
    // passing null into the string set.
    return Preconditions.checkNotNullFromProvides(LoginPermissionsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LoginPermissionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginPermissionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
