/*
 * Builds KwaiMonitorTracker objects from a Context provider and an ApiService provider. get
 * fetches both values and passes them to newInstance, which calls the constructor, and create only
 * wraps the two providers.
 */
package com.evbetor.ugnix.analytics;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KwaiMonitorTracker_Factory implements Factory<KwaiMonitorTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public KwaiMonitorTracker_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public KwaiMonitorTracker get() {
    // A new tracker is built on every call, and the factory keeps no instance between calls.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static KwaiMonitorTracker_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new KwaiMonitorTracker_Factory(contextProvider, apiProvider);
  }

  public static KwaiMonitorTracker newInstance(Context context, ApiService api) {
    return new KwaiMonitorTracker(context, api);
  }
}
