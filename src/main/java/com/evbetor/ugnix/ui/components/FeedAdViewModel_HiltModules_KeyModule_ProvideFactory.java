/*
 * Wraps KeyModule.provide as a Dagger Factory of String; create() returns one shared instance held
 * in a nested class, which the JVM initializes on first access.
 */
package com.evbetor.ugnix.ui.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedAdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FeedAdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so an empty key is caught
    // at provision time.
    return Preconditions.checkNotNullFromProvides(FeedAdViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FeedAdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeedAdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
