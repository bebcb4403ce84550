/*
 * Builds SystemRepository instances for Dagger: get() takes an ApiService from the held provider
 * and passes it to newInstance, which calls the constructor directly.
 */
package com.evbetor.ugnix.data.repository;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemRepository_Factory implements Factory<SystemRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public SystemRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SystemRepository get() {
    // The provider is queried on every call, so whether repositories share one ApiService depends
    // on how that binding is scoped.
    return newInstance(apiServiceProvider.get());
  }

  public static SystemRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new SystemRepository_Factory(apiServiceProvider);
  }

  public static SystemRepository newInstance(ApiService apiService) {
    return new SystemRepository(apiService);
  }
}
