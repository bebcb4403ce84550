/*
 * Turns XianwanViewModel's KeyModule.provide() into a Factory<String>: create() returns a lazily
 * created single instance, and get() forwards to the static provide(), which null-checks the
 * module's result.
 */
package com.evbetor.ugnix.ui.screens.xianwan;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class XianwanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static XianwanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(XianwanViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class defers creating the instance until create() first runs.
     */
    private static final XianwanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new XianwanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
