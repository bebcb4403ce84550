/*
 * Dagger factory that constructs a new MiniWithdrawRepository around the ApiService taken from its
 * provider on every get() call.
 */
package com.evbetor.ugnix.data.auth;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiniWithdrawRepository_Factory implements Factory<MiniWithdrawRepository> {
  private final Provider<ApiService> apiProvider;

  /**
   * Stores the provider without calling it; the ApiService is resolved only when get() runs.
   */
  public MiniWithdrawRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MiniWithdrawRepository get() {
    return newInstance(apiProvider.get());
  }

  public static MiniWithdrawRepository_Factory create(Provider<ApiService> apiProvider) {
    return new MiniWithdrawRepository_Factory(apiProvider);
  }

  /**
   * Direct construction path for callers that already hold an ApiService.
   */
  public static MiniWithdrawRepository newInstance(ApiService api) {
    return new MiniWithdrawRepository(api);
  }
}
