/*
 * Returns the AdCheckinViewModel key string from KeyModule.provide() as a Factory<String>. The
 * factory keeps no state, so create() returns one shared instance kept in the holder class.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdCheckinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdCheckinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method throws an exception here, so a null never reaches the set.
    return Preconditions.checkNotNullFromProvides(AdCheckinViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AdCheckinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdCheckinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
