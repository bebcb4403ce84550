/*
 * Builds AdValueTelemetry objects for Dagger. The factory holds three providers, and on each get
 * call it asks each one for a value, in the order context, API service, tracker, then passes them
 * to the constructor. create only wraps the providers, and newInstance builds directly from values
 * already in hand.
 */
package com.evbetor.ugnix.ads;

import android.content.Context;

import com.evbetor.ugnix.analytics.SolarEngineTracker;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdValueTelemetry_Factory implements Factory<AdValueTelemetry> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<SolarEngineTracker> solarEngineProvider;

  public AdValueTelemetry_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<SolarEngineTracker> solarEngineProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.solarEngineProvider = solarEngineProvider;
  }

  @Override
  public AdValueTelemetry get() {
    // Each call creates a new AdValueTelemetry, and this factory keeps no instance between calls.
    return newInstance(contextProvider.get(), apiProvider.get(), solarEngineProvider.get());
  }

  public static AdValueTelemetry_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<SolarEngineTracker> solarEngineProvider) {
    return new AdValueTelemetry_Factory(contextProvider, apiProvider, solarEngineProvider);
  }

  public static AdValueTelemetry newInstance(Context context, ApiService api,
      SolarEngineTracker solarEngineTracker) {
    return new AdValueTelemetry(context, api, solarEngineTracker);
  }
}
