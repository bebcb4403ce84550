/*
 * Builds MyPromotionViewModel instances for Dagger from an ApiService provider. Each get() call
 * fetches a value from that provider and hands it to newInstance.
 */
package com.evbetor.ugnix.ui.screens.promotion;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPromotionViewModel_Factory implements Factory<MyPromotionViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  /**
   * Only keeps the provider. The ApiService is requested later, once for every get() call.
   */
  public MyPromotionViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MyPromotionViewModel get() {
    return newInstance(apiServiceProvider.get());
  }

  public static MyPromotionViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new MyPromotionViewModel_Factory(apiServiceProvider);
  }

  /**
   * Lets callers that already hold an ApiService build the view model without a provider.
   */
  public static MyPromotionViewModel newInstance(ApiService apiService) {
    return new MyPromotionViewModel(apiService);
  }
}
