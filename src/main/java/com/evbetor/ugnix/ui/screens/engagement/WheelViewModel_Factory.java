/*
 * Creates WheelViewModel objects from three providers: the API service, the quiz reward ad gateway
 * and a SavedStateHandle. get() resolves them in constructor order and passes them to newInstance,
 * which calls the constructor, while create() wraps the providers into a factory.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import androidx.lifecycle.SavedStateHandle;

import com.evbetor.ugnix.ads.QuizRewardAdGateway;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WheelViewModel_Factory implements Factory<WheelViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<QuizRewardAdGateway> adsProvider;

  /**
   * The saved-state handle is read from its provider at build time, so each view model gets
   * whatever handle that provider returns when get() runs, not one fixed when the factory was
   * made.
   */
  private final Provider<SavedStateHandle> savedStateProvider;

  public WheelViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<QuizRewardAdGateway> adsProvider, Provider<SavedStateHandle> savedStateProvider) {
    this.apiProvider = apiProvider;
    this.adsProvider = adsProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public WheelViewModel get() {
    // Resolution order is api, ads, then saved state; a new view model is built on every call,
    // since nothing is cached here.
    return newInstance(apiProvider.get(), adsProvider.get(), savedStateProvider.get());
  }

  public static WheelViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<QuizRewardAdGateway> adsProvider, Provider<SavedStateHandle> savedStateProvider) {
    return new WheelViewModel_Factory(apiProvider, adsProvider, savedStateProvider);
  }

  public static WheelViewModel newInstance(ApiService api, QuizRewardAdGateway ads,
      SavedStateHandle savedState) {
    return new WheelViewModel(api, ads, savedState);
  }
}
