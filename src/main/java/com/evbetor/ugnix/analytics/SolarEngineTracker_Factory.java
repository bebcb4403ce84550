/*
 * Dagger factory that builds a SolarEngineTracker from a Context and an ApiService, both drawn
 * from providers.
 */
package com.evbetor.ugnix.analytics;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SolarEngineTracker_Factory implements Factory<SolarEngineTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public SolarEngineTracker_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SolarEngineTracker get() {
    // Resolves the context provider, then the API provider, and returns a fresh tracker; nothing
    // is cached between calls.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static SolarEngineTracker_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new SolarEngineTracker_Factory(contextProvider, apiProvider);
  }

  /**
   * Constructs the tracker from values already resolved, without touching the providers.
   */
  public static SolarEngineTracker newInstance(Context context, ApiService api) {
    return new SolarEngineTracker(context, api);
  }
}
