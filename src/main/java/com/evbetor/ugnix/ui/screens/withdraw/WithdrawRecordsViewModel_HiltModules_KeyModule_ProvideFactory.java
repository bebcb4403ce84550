/*
 * Exposes WithdrawRecordsViewModel's key string as a Factory<String>. create() returns one shared
 * instance, and get() delegates to the static provide(), which calls KeyModule.provide() and
 * rejects a null result.
 */
package com.evbetor.ugnix.ui.screens.withdraw;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WithdrawRecordsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WithdrawRecordsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WithdrawRecordsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Built lazily on first access through the holder class and shared by all callers, since the
     * factory keeps no fields.
     */
    private static final WithdrawRecordsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WithdrawRecordsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
