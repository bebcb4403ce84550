/*
 * Dagger factory that wraps the ApiService from its provider in a new WechatAccountRepository each
 * time get() is called.
 */
package com.evbetor.ugnix.data.auth;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WechatAccountRepository_Factory implements Factory<WechatAccountRepository> {
  private final Provider<ApiService> apiProvider;

  /**
   * Keeps the provider unresolved; the ApiService is fetched only when get() runs.
   */
  public WechatAccountRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WechatAccountRepository get() {
    return newInstance(apiProvider.get());
  }

  public static WechatAccountRepository_Factory create(Provider<ApiService> apiProvider) {
    return new WechatAccountRepository_Factory(apiProvider);
  }

  /**
   * Builds the repository from an ApiService already in hand, skipping the provider.
   */
  public static WechatAccountRepository newInstance(ApiService api) {
    return new WechatAccountRepository(api);
  }
}
