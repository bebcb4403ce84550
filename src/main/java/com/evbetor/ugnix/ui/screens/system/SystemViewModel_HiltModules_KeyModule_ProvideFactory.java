/*
 * Wraps KeyModule.provide() as a Dagger Factory<String>: create() hands out one shared instance,
 * and both get() and the static provide() return the SystemViewModel key after a non-null check.
 */
package com.evbetor.ugnix.ui.screens.system;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SystemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the @Provides method returns null, rather than letting
    // null reach the key set.
    return Preconditions.checkNotNullFromProvides(SystemViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Holder idiom: the JVM builds INSTANCE once, on first use of create(), and the factory has no
     * fields, so one instance serves every caller.
     */
    private static final SystemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SystemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
