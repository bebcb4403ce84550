/*
 * Supplies AdViewModel instances to Dagger from an AdManager provider and an ApiService provider.
 * Both are read in that order on each get call, and a new view model is built every time.
 */
package com.evbetor.ugnix.ads.manager;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdViewModel_Factory implements Factory<AdViewModel> {
  private final Provider<AdManager> adManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  public AdViewModel_Factory(Provider<AdManager> adManagerProvider,
      Provider<ApiService> apiServiceProvider) {
    this.adManagerProvider = adManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AdViewModel get() {
    return newInstance(adManagerProvider.get(), apiServiceProvider.get());
  }

  public static AdViewModel_Factory create(Provider<AdManager> adManagerProvider,
      Provider<ApiService> apiServiceProvider) {
    return new AdViewModel_Factory(adManagerProvider, apiServiceProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without providers.
   */
  public static AdViewModel newInstance(AdManager adManager, ApiService apiService) {
    return new AdViewModel(adManager, apiService);
  }
}
