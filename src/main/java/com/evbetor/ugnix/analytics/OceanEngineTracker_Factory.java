/*
 * Dagger factory that builds an OceanEngineTracker from a Context and an ApiService, both drawn
 * from providers.
 */
package com.evbetor.ugnix.analytics;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OceanEngineTracker_Factory implements Factory<OceanEngineTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public OceanEngineTracker_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public OceanEngineTracker get() {
    // Both providers are resolved on every call and a new tracker is returned each time; no
    // instance is kept in this class.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static OceanEngineTracker_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new OceanEngineTracker_Factory(contextProvider, apiProvider);
  }

  /**
   * Constructs the tracker directly from ready values, for callers that skip the providers.
   */
  public static OceanEngineTracker newInstance(Context context, ApiService api) {
    return new OceanEngineTracker(context, api);
  }
}
