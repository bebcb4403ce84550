/*
 * Supplies RewardPreloadPolicy instances to Dagger, built from a Context and an ApiService. The
 * two providers are read in that order on every get call, and a new policy is built each time.
 * create stores the providers without reading them, and newInstance does not use them at all.
 */
package com.evbetor.ugnix.ads;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardPreloadPolicy_Factory implements Factory<RewardPreloadPolicy> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public RewardPreloadPolicy_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public RewardPreloadPolicy get() {
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static RewardPreloadPolicy_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new RewardPreloadPolicy_Factory(contextProvider, apiProvider);
  }

  public static RewardPreloadPolicy newInstance(Context context, ApiService api) {
    return new RewardPreloadPolicy(context, api);
  }
}
