/*
 * Returns the RedPacketViewModel key string from KeyModule.provide() as a Factory<String>. The
 * factory has no fields, so create() returns one shared instance kept in the holder class.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RedPacketViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RedPacketViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method throws an exception here, so a null never enters the key set.
    return Preconditions.checkNotNullFromProvides(RedPacketViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RedPacketViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RedPacketViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
