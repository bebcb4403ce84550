/*
 * Creates LegalDocumentViewModel instances for Dagger. get() pulls an ApiService from the stored
 * provider and passes it through newInstance to the constructor.
 */
package com.evbetor.ugnix.ui.screens.settings;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegalDocumentViewModel_Factory implements Factory<LegalDocumentViewModel> {
  private final Provider<ApiService> apiProvider;

  public LegalDocumentViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LegalDocumentViewModel get() {
    // Because the provider is resolved on each call, each view model receives whatever ApiService
    // the binding supplies at that moment.
    return newInstance(apiProvider.get());
  }

  public static LegalDocumentViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new LegalDocumentViewModel_Factory(apiProvider);
  }

  public static LegalDocumentViewModel newInstance(ApiService api) {
    return new LegalDocumentViewModel(api);
  }
}
