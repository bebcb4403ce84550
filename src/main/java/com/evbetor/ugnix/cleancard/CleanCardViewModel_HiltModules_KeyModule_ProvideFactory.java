/*
 * Dagger factory for the class-name string from KeyModule, shared through one lazily created
 * instance.
 */
package com.evbetor.ugnix.cleancard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CleanCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CleanCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Wraps the module's value in a null check, since a @Provides method may not return null.
    return Preconditions.checkNotNullFromProvides(CleanCardViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creating INSTANCE until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final CleanCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CleanCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
