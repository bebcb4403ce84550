/*
 * Supplies the InviteLinkViewModel key string by calling KeyModule.provide, and create returns one
 * shared, stateless factory.
 */
package com.evbetor.ugnix.ui.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InviteLinkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InviteLinkViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null result from KeyModule.provide makes checkNotNullFromProvides throw instead of
    // returning null.
    return Preconditions.checkNotNullFromProvides(InviteLinkViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * InstanceHolder defers building the shared instance until create first reads it.
     */
    private static final InviteLinkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InviteLinkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
