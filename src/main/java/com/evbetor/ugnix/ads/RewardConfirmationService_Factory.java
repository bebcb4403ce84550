/*
 * Builds RewardConfirmationService objects for Dagger. get pulls a Context, an ApiService and a
 * KwaiMonitorTracker from its three providers and hands them to newInstance, which calls the
 * constructor. create wraps the providers into a factory, and newInstance can be called directly
 * when the dependencies are already at hand.
 */
package com.evbetor.ugnix.ads;

import android.content.Context;

import com.evbetor.ugnix.analytics.KwaiMonitorTracker;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardConfirmationService_Factory implements Factory<RewardConfirmationService> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<KwaiMonitorTracker> kwaiMonitorProvider;

  public RewardConfirmationService_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<KwaiMonitorTracker> kwaiMonitorProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.kwaiMonitorProvider = kwaiMonitorProvider;
  }

  @Override
  public RewardConfirmationService get() {
    // Every call asks all three providers again and builds a new service, so the factory caches
    // nothing. The arguments are fetched in the order context, api, tracker.
    return newInstance(contextProvider.get(), apiProvider.get(), kwaiMonitorProvider.get());
  }

  public static RewardConfirmationService_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider, Provider<KwaiMonitorTracker> kwaiMonitorProvider) {
    return new RewardConfirmationService_Factory(contextProvider, apiProvider, kwaiMonitorProvider);
  }

  /**
   * A plain constructor call that does no null checks of its own.
   */
  public static RewardConfirmationService newInstance(Context context, ApiService api,
      KwaiMonitorTracker kwaiMonitor) {
    return new RewardConfirmationService(context, api, kwaiMonitor);
  }
}
