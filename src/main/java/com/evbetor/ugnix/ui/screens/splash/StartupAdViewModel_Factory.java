/*
 * Creates StartupAdViewModel objects from four providers: AdManager, ApiService,
 * CleanCardRepository and Context. create() wraps the providers in a new factory, get() pulls one
 * value from each, and newInstance forwards them to the constructor in that same order.
 */
package com.evbetor.ugnix.ui.screens.splash;

import android.content.Context;

import com.evbetor.ugnix.ads.manager.AdManager;
import com.evbetor.ugnix.cleancard.CleanCardRepository;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupAdViewModel_Factory implements Factory<StartupAdViewModel> {
  private final Provider<AdManager> adsProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<CleanCardRepository> cleanCardProvider;

  private final Provider<Context> contextProvider;

  public StartupAdViewModel_Factory(Provider<AdManager> adsProvider,
      Provider<ApiService> apiProvider, Provider<CleanCardRepository> cleanCardProvider,
      Provider<Context> contextProvider) {
    this.adsProvider = adsProvider;
    this.apiProvider = apiProvider;
    this.cleanCardProvider = cleanCardProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StartupAdViewModel get() {
    // All four providers are resolved afresh on every call, left to right. If any of them throws,
    // no view model is constructed.
    return newInstance(adsProvider.get(), apiProvider.get(), cleanCardProvider.get(), contextProvider.get());
  }

  public static StartupAdViewModel_Factory create(Provider<AdManager> adsProvider,
      Provider<ApiService> apiProvider, Provider<CleanCardRepository> cleanCardProvider,
      Provider<Context> contextProvider) {
    return new StartupAdViewModel_Factory(adsProvider, apiProvider, cleanCardProvider, contextProvider);
  }

  /**
   * The parameter order here must follow the StartupAdViewModel constructor. Since the four types
   * all differ, a mismatch fails to compile instead of silently swapping values.
   */
  public static StartupAdViewModel newInstance(AdManager ads, ApiService api,
      CleanCardRepository cleanCardRepository, Context context) {
    return new StartupAdViewModel(ads, api, cleanCardRepository, context);
  }
}
