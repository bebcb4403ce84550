/*
 * Dagger factory that constructs WechatTransferRepository from an ApiService and a
 * MiniWithdrawRepository, both taken from providers. Each get() resolves the two providers and
 * builds a fresh repository; newInstance does the same from values already in hand.
 */
package com.evbetor.ugnix.data.auth;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WechatTransferRepository_Factory implements Factory<WechatTransferRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<MiniWithdrawRepository> miniWithdrawProvider;

  public WechatTransferRepository_Factory(Provider<ApiService> apiProvider,
      Provider<MiniWithdrawRepository> miniWithdrawProvider) {
    this.apiProvider = apiProvider;
    this.miniWithdrawProvider = miniWithdrawProvider;
  }

  @Override
  public WechatTransferRepository get() {
    // Resolves apiProvider before miniWithdrawProvider, matching the constructor's parameter
    // order.
    return newInstance(apiProvider.get(), miniWithdrawProvider.get());
  }

  public static WechatTransferRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<MiniWithdrawRepository> miniWithdrawProvider) {
    return new WechatTransferRepository_Factory(apiProvider, miniWithdrawProvider);
  }

  public static WechatTransferRepository newInstance(ApiService api,
      MiniWithdrawRepository miniWithdraw) {
    return new WechatTransferRepository(api, miniWithdraw);
  }
}
