/*
 * Creates StartupPopupViewModel instances for Dagger. get() resolves the ApiService provider and
 * hands the result to newInstance, which calls the constructor.
 */
package com.evbetor.ugnix.ui.screens.splash;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupPopupViewModel_Factory implements Factory<StartupPopupViewModel> {
  private final Provider<ApiService> apiProvider;

  public StartupPopupViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StartupPopupViewModel get() {
    // The provider is asked on every call, so each new view model gets whatever ApiService the
    // binding yields.
    return newInstance(apiProvider.get());
  }

  public static StartupPopupViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new StartupPopupViewModel_Factory(apiProvider);
  }

  public static StartupPopupViewModel newInstance(ApiService api) {
    return new StartupPopupViewModel(api);
  }
}
