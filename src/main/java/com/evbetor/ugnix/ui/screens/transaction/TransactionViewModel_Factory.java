/*
 * Builds TransactionViewModel for Dagger by taking an ApiService from the held provider and
 * handing it to the constructor; create() wraps a provider, while newInstance() serves callers
 * that already hold the service.
 */
package com.evbetor.ugnix.ui.screens.transaction;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionViewModel_Factory implements Factory<TransactionViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public TransactionViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public TransactionViewModel get() {
    // The provider is consulted on each get(), and every call makes a new TransactionViewModel.
    return newInstance(apiServiceProvider.get());
  }

  public static TransactionViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new TransactionViewModel_Factory(apiServiceProvider);
  }

  public static TransactionViewModel newInstance(ApiService apiService) {
    return new TransactionViewModel(apiService);
  }
}
