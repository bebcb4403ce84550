/*
 * Returns the StartupPopupViewModel key string to Dagger through a single shared factory. get()
 * and the static provide() both delegate to KeyModule.provide() behind a null check.
 */
package com.evbetor.ugnix.ui.screens.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StartupPopupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StartupPopupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides would throw on null. That cannot happen, since KeyModule.provide()
    // always returns the same literal.
    return Preconditions.checkNotNullFromProvides(StartupPopupViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Class initialization creates this single factory lazily, on the first call to create().
     */
    private static final StartupPopupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StartupPopupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
