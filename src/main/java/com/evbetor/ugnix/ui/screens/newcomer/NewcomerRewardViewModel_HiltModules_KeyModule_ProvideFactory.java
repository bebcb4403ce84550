/*
 * Supplies the NewcomerRewardViewModel key string as a Dagger factory by delegating to
 * KeyModule.provide.
 */
package com.evbetor.ugnix.ui.screens.newcomer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewcomerRewardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Returns one shared instance, which the JVM creates on first use of InstanceHolder.
   */
  public static NewcomerRewardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null never enters
    // the key set.
    return Preconditions.checkNotNullFromProvides(NewcomerRewardViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final NewcomerRewardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewcomerRewardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
