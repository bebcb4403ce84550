/*
 * Builds AdCheckinViewModel objects from three providers that are stored when the factory is made.
 * Each get() call reads api, then transfers, then ads, and passes them to newInstance, which hands
 * them to the constructor in that same order. Swapping the order of any two providers here or in
 * create() would pass a dependency into the wrong constructor slot.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import com.evbetor.ugnix.ads.QuizRewardAdGateway;
import com.evbetor.ugnix.data.api.ApiService;
import com.evbetor.ugnix.data.auth.WechatTransferRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdCheckinViewModel_Factory implements Factory<AdCheckinViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<WechatTransferRepository> transfersProvider;

  private final Provider<QuizRewardAdGateway> adsProvider;

  public AdCheckinViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<WechatTransferRepository> transfersProvider,
      Provider<QuizRewardAdGateway> adsProvider) {
    this.apiProvider = apiProvider;
    this.transfersProvider = transfersProvider;
    this.adsProvider = adsProvider;
  }

  @Override
  public AdCheckinViewModel get() {
    // A new view model is built on every call, and all three providers are queried again each
    // time. Whether the dependencies are shared objects is decided by how each provider is bound,
    // not by this factory.
    return newInstance(apiProvider.get(), transfersProvider.get(), adsProvider.get());
  }

  public static AdCheckinViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<WechatTransferRepository> transfersProvider,
      Provider<QuizRewardAdGateway> adsProvider) {
    return new AdCheckinViewModel_Factory(apiProvider, transfersProvider, adsProvider);
  }

  /**
   * Static, so a caller that already holds the three dependencies can build the view model without
   * making a factory first.
   */
  public static AdCheckinViewModel newInstance(ApiService api,
      WechatTransferRepository transfers, QuizRewardAdGateway ads) {
    return new AdCheckinViewModel(api, transfers, ads);
  }
}
