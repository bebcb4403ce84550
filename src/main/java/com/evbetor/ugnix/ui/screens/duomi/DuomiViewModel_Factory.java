/*
 * Builds DuomiViewModel instances for injection from an ApiService provider and a Context
 * provider. The injector calls get on a factory from create, or calls newInstance with values in
 * hand.
 */
package com.evbetor.ugnix.ui.screens.duomi;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuomiViewModel_Factory implements Factory<DuomiViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<Context> contextProvider;

  public DuomiViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DuomiViewModel get() {
    // Every call reads both providers again and returns a new DuomiViewModel, passing api before
    // context as the constructor expects.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static DuomiViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    return new DuomiViewModel_Factory(apiProvider, contextProvider);
  }

  public static DuomiViewModel newInstance(ApiService api, Context context) {
    return new DuomiViewModel(api, context);
  }
}
