/*
 * Gives Dagger the StartupAdViewModel key string through one shared factory. get() and the static
 * provide() return KeyModule.provide() after checking it is not null.
 */
package com.evbetor.ugnix.ui.screens.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StartupAdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StartupAdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check throws on a null result from the module. A constant literal is returned, so it
    // passes.
    return Preconditions.checkNotNullFromProvides(StartupAdViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder idiom builds the only instance when create() is first called.
     */
    private static final StartupAdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StartupAdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
