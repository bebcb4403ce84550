/*
 * Builds RedPacketViewModel objects from a stored ApiService provider and a stored
 * RedPacketAdGateway provider. On each get() call both providers are read and passed through
 * newInstance to the constructor, in api-then-ads order.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import com.evbetor.ugnix.ads.RedPacketAdGateway;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedPacketViewModel_Factory implements Factory<RedPacketViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<RedPacketAdGateway> adsProvider;

  public RedPacketViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<RedPacketAdGateway> adsProvider) {
    this.apiProvider = apiProvider;
    this.adsProvider = adsProvider;
  }

  @Override
  public RedPacketViewModel get() {
    // Each call makes a new view model. Both providers are read again each time, so whether the
    // same objects come back is decided by how they are bound.
    return newInstance(apiProvider.get(), adsProvider.get());
  }

  public static RedPacketViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<RedPacketAdGateway> adsProvider) {
    return new RedPacketViewModel_Factory(apiProvider, adsProvider);
  }

  /**
   * Static, so a caller that holds both dependencies can build the view model directly.
   */
  public static RedPacketViewModel newInstance(ApiService api, RedPacketAdGateway ads) {
    return new RedPacketViewModel(api, ads);
  }
}
