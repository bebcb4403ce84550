/*
 * Builds QuizViewModel objects from two stored providers. Each get() call reads api and then ads
 * and passes them to newInstance, which gives them to the constructor in that order.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import com.evbetor.ugnix.ads.QuizRewardAdGateway;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizViewModel_Factory implements Factory<QuizViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<QuizRewardAdGateway> adsProvider;

  public QuizViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<QuizRewardAdGateway> adsProvider) {
    this.apiProvider = apiProvider;
    this.adsProvider = adsProvider;
  }

  @Override
  public QuizViewModel get() {
    // Makes a new view model on each call. Whether the api and ad gateway objects are shared
    // depends on how their providers are bound.
    return newInstance(apiProvider.get(), adsProvider.get());
  }

  public static QuizViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<QuizRewardAdGateway> adsProvider) {
    return new QuizViewModel_Factory(apiProvider, adsProvider);
  }

  /**
   * Static, so a caller that already has both dependencies can build the view model without a
   * factory object.
   */
  public static QuizViewModel newInstance(ApiService api, QuizRewardAdGateway ads) {
    return new QuizViewModel(api, ads);
  }
}
