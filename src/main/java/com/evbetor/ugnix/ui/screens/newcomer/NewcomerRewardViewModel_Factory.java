/*
 * Builds NewcomerRewardViewModel instances for Dagger from two providers, one for ApiService and
 * one for RedPacketAdGateway. Each call to get() pulls a value from both providers and passes them
 * to newInstance, so the view model receives whatever scope those providers carry.
 */
package com.evbetor.ugnix.ui.screens.newcomer;

import com.evbetor.ugnix.ads.RedPacketAdGateway;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewcomerRewardViewModel_Factory implements Factory<NewcomerRewardViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<RedPacketAdGateway> adsProvider;

  public NewcomerRewardViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<RedPacketAdGateway> adsProvider) {
    this.apiProvider = apiProvider;
    this.adsProvider = adsProvider;
  }

  @Override
  public NewcomerRewardViewModel get() {
    // The api value is fetched before the ads value, in the same order as the constructor
    // parameters.
    return newInstance(apiProvider.get(), adsProvider.get());
  }

  public static NewcomerRewardViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<RedPacketAdGateway> adsProvider) {
    return new NewcomerRewardViewModel_Factory(apiProvider, adsProvider);
  }

  /**
   * This is the path for callers that already hold both dependencies and need no providers.
   */
  public static NewcomerRewardViewModel newInstance(ApiService api, RedPacketAdGateway ads) {
    return new NewcomerRewardViewModel(api, ads);
  }
}
