/*
 * Dagger factory that builds a DataNexusTracker from a Context and an ApiService, both drawn from
 * providers.
 */
package com.evbetor.ugnix.analytics;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataNexusTracker_Factory implements Factory<DataNexusTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public DataNexusTracker_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DataNexusTracker get() {
    // Each call queries both providers and constructs a new tracker; this class caches nothing, so
    // repeated get() calls return distinct objects.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static DataNexusTracker_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new DataNexusTracker_Factory(contextProvider, apiProvider);
  }

  /**
   * Static path that constructs the tracker from values already in hand, bypassing the providers.
   */
  public static DataNexusTracker newInstance(Context context, ApiService api) {
    return new DataNexusTracker(context, api);
  }
}
