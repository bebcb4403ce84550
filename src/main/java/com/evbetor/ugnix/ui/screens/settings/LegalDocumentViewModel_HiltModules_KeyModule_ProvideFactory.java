/*
 * Supplies the LegalDocumentViewModel key string to Dagger through a single shared factory. Both
 * get() and the static provide() delegate to KeyModule.provide() with a null check.
 */
package com.evbetor.ugnix.ui.screens.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LegalDocumentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LegalDocumentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check throws when the module returns null. It never does here, since the returned value
    // is a string literal.
    return Preconditions.checkNotNullFromProvides(LegalDocumentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The instance is created lazily on the first create() call, and class initialization ensures
     * only one exists.
     */
    private static final LegalDocumentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LegalDocumentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
