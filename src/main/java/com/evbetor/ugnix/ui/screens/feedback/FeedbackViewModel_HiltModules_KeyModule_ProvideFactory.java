/*
 * Returns the FeedbackViewModel key string from KeyModule.provide() as a Factory<String>. The
 * factory keeps no state, so create() returns one shared instance kept in the holder class.
 */
package com.evbetor.ugnix.ui.screens.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FeedbackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method throws an exception here, so a null never reaches the key set.
    return Preconditions.checkNotNullFromProvides(FeedbackViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FeedbackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeedbackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
