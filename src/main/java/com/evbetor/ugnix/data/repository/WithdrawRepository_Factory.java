/*
 * Supplies WithdrawRepository to Dagger: the factory keeps one ApiService provider, and get()
 * resolves it and delegates to newInstance.
 */
package com.evbetor.ugnix.data.repository;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawRepository_Factory implements Factory<WithdrawRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public WithdrawRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public WithdrawRepository get() {
    // Each call creates a new WithdrawRepository; newInstance also lets code that already holds an
    // ApiService build one without a provider.
    return newInstance(apiServiceProvider.get());
  }

  public static WithdrawRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new WithdrawRepository_Factory(apiServiceProvider);
  }

  public static WithdrawRepository newInstance(ApiService apiService) {
    return new WithdrawRepository(apiService);
  }
}
