/*
 * Supplies the MyIncomeViewModel key string as a Dagger factory that delegates to
 * KeyModule.provide.
 */
package com.evbetor.ugnix.ui.screens.promotion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyIncomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyIncomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single InstanceHolder instance, which the JVM creates lazily on first access.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of returning null if the module ever yields null.
    return Preconditions.checkNotNullFromProvides(MyIncomeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MyIncomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyIncomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
