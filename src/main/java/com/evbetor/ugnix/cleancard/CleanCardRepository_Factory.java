/*
 * Builds CleanCardRepository objects for the dependency graph by holding one Provider per
 * constructor argument and asking each for a value only when an instance is requested. get() reads
 * the context, the API service and three tracker objects from their providers and hands them to
 * newInstance, which calls the constructor directly. create() assembles the factory from the five
 * providers, and newInstance also serves callers that already hold resolved values.
 */
package com.evbetor.ugnix.cleancard;

import android.content.Context;

import com.evbetor.ugnix.analytics.KwaiMonitorTracker;
import com.evbetor.ugnix.analytics.OceanEngineTracker;
import com.evbetor.ugnix.analytics.SolarEngineTracker;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CleanCardRepository_Factory implements Factory<CleanCardRepository> {
  /**
   * Providers are stored rather than resolved values, so each get() asks them again; whether that
   * yields a shared or a fresh object depends on each provider's own scope.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<OceanEngineTracker> oceanEngineProvider;

  private final Provider<KwaiMonitorTracker> kwaiMonitorProvider;

  private final Provider<SolarEngineTracker> solarEngineProvider;

  public CleanCardRepository_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<OceanEngineTracker> oceanEngineProvider,
      Provider<KwaiMonitorTracker> kwaiMonitorProvider,
      Provider<SolarEngineTracker> solarEngineProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.oceanEngineProvider = oceanEngineProvider;
    this.kwaiMonitorProvider = kwaiMonitorProvider;
    this.solarEngineProvider = solarEngineProvider;
  }

  @Override
  public CleanCardRepository get() {
    // Each call builds a new repository, because this factory keeps no instance of its own, and
    // arguments are read in constructor order: context, api, then the ocean, kwai and solar
    // trackers.
    return newInstance(contextProvider.get(), apiProvider.get(), oceanEngineProvider.get(), kwaiMonitorProvider.get(), solarEngineProvider.get());
  }

  public static CleanCardRepository_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<OceanEngineTracker> oceanEngineProvider,
      Provider<KwaiMonitorTracker> kwaiMonitorProvider,
      Provider<SolarEngineTracker> solarEngineProvider) {
    return new CleanCardRepository_Factory(contextProvider, apiProvider, oceanEngineProvider, kwaiMonitorProvider, solarEngineProvider);
  }

  public static CleanCardRepository newInstance(Context context, ApiService api,
      OceanEngineTracker oceanEngine, KwaiMonitorTracker kwaiMonitor,
      SolarEngineTracker solarEngine) {
    return new CleanCardRepository(context, api, oceanEngine, kwaiMonitor, solarEngine);
  }
}
