/*
 * Builds InviteLinkViewModel instances for injection from an ApiService provider and a Context
 * provider. get resolves both through the stored providers, and newInstance builds one directly
 * from given values.
 */
package com.evbetor.ugnix.ui.navigation;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteLinkViewModel_Factory implements Factory<InviteLinkViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<Context> contextProvider;

  public InviteLinkViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InviteLinkViewModel get() {
    // Both providers are queried on every call, and each call yields a new InviteLinkViewModel.
    // Argument order matches the constructor: api first, then context.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static InviteLinkViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    return new InviteLinkViewModel_Factory(apiProvider, contextProvider);
  }

  public static InviteLinkViewModel newInstance(ApiService api, Context context) {
    return new InviteLinkViewModel(api, context);
  }
}
