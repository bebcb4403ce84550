/*
 * Provides the ActivityNavigationViewModel name string as a Factory, backed by a single shared
 * instance that holds no state.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Routes the key through a null check, so a null from KeyModule.provide() stops with an
    // exception.
    return Preconditions.checkNotNullFromProvides(ActivityNavigationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
