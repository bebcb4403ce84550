/*
 * Builds HelpCenterViewModel objects from one ApiService provider that is stored when the factory
 * is made. get() reads that provider and passes the result through newInstance to the constructor.
 */
package com.evbetor.ugnix.ui.screens.help;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpCenterViewModel_Factory implements Factory<HelpCenterViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public HelpCenterViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public HelpCenterViewModel get() {
    // The provider is read on every call, and a new view model is built each time.
    return newInstance(apiServiceProvider.get());
  }

  public static HelpCenterViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new HelpCenterViewModel_Factory(apiServiceProvider);
  }

  /**
   * Static, so code that already holds an ApiService can build the view model without a factory
   * object.
   */
  public static HelpCenterViewModel newInstance(ApiService apiService) {
    return new HelpCenterViewModel(apiService);
  }
}
