/*
 * Builds UserRepository instances from two providers, one for ApiService and one for Context.
 * get() resolves both and passes them to newInstance, which calls the constructor; create() and
 * the public constructor are two equivalent ways to wire the factory.
 */
package com.evbetor.ugnix.data.repository;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  public UserRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserRepository get() {
    // Both providers are resolved on every call, ApiService first and then Context, matching the
    // constructor's parameter order, and each call yields a new repository.
    return newInstance(apiServiceProvider.get(), contextProvider.get());
  }

  public static UserRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    return new UserRepository_Factory(apiServiceProvider, contextProvider);
  }

  public static UserRepository newInstance(ApiService apiService, Context context) {
    return new UserRepository(apiService, context);
  }
}
