/*
 * Builds SimPhoneRepository objects from a Context provider and an ApiService provider. get()
 * resolves both providers, context first, and passes them to newInstance, which calls the
 * constructor, while create() wraps the two providers into a factory.
 */
package com.evbetor.ugnix.sim;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimPhoneRepository_Factory implements Factory<SimPhoneRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public SimPhoneRepository_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SimPhoneRepository get() {
    // A new repository is built on every call; any sharing between callers has to come from how
    // this factory or its providers are scoped.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static SimPhoneRepository_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new SimPhoneRepository_Factory(contextProvider, apiProvider);
  }

  public static SimPhoneRepository newInstance(Context context, ApiService api) {
    return new SimPhoneRepository(context, api);
  }
}
