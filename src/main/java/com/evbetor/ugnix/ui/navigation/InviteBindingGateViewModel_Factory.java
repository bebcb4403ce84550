/*
 * Builds InviteBindingGateViewModel instances for injection from an ApiService provider and a
 * Context provider. The injector either keeps a factory made by create and calls get, or calls
 * newInstance with values it already holds.
 */
package com.evbetor.ugnix.ui.navigation;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteBindingGateViewModel_Factory implements Factory<InviteBindingGateViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<Context> contextProvider;

  public InviteBindingGateViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InviteBindingGateViewModel get() {
    // Each call asks both providers again and constructs a new view model, so nothing is cached
    // here and any reuse depends on what the providers return.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static InviteBindingGateViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    return new InviteBindingGateViewModel_Factory(apiProvider, contextProvider);
  }

  public static InviteBindingGateViewModel newInstance(ApiService api, Context context) {
    return new InviteBindingGateViewModel(api, context);
  }
}
