/*
 * Builds MyIncomeViewModel instances for Dagger from a single ApiService provider. Each get() call
 * fetches a value from that provider and passes it to newInstance.
 */
package com.evbetor.ugnix.ui.screens.promotion;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyIncomeViewModel_Factory implements Factory<MyIncomeViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  /**
   * Only stores the provider. No ApiService is requested until get() runs.
   */
  public MyIncomeViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MyIncomeViewModel get() {
    return newInstance(apiServiceProvider.get());
  }

  public static MyIncomeViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new MyIncomeViewModel_Factory(apiServiceProvider);
  }

  /**
   * Lets a caller that already holds an ApiService skip the provider.
   */
  public static MyIncomeViewModel newInstance(ApiService apiService) {
    return new MyIncomeViewModel(apiService);
  }
}
