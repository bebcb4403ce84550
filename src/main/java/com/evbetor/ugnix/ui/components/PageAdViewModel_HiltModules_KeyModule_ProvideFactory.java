/*
 * Exposes PageAdViewModel_HiltModules.KeyModule.provide as a Dagger Factory of String, with
 * create() returning a single instance kept in a lazily loaded holder class.
 */
package com.evbetor.ugnix.ui.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PageAdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PageAdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws a NullPointerException if the module method ever returns null, so the failure appears
    // where the key is provided.
    return Preconditions.checkNotNullFromProvides(PageAdViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PageAdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PageAdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
