/*
 * Builds CouponsViewModel instances for injection from an ApiService provider and a Context
 * provider. get pulls current values from both providers, while newInstance takes them as
 * arguments.
 */
package com.evbetor.ugnix.ui.screens.coupons;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponsViewModel_Factory implements Factory<CouponsViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<Context> contextProvider;

  public CouponsViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CouponsViewModel get() {
    // No caching takes place here, so each call returns a new CouponsViewModel built from fresh
    // provider results.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static CouponsViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    return new CouponsViewModel_Factory(apiProvider, contextProvider);
  }

  public static CouponsViewModel newInstance(ApiService api, Context context) {
    return new CouponsViewModel(api, context);
  }
}
