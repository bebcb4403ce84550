/*
 * Produces XianwanViewModel for Dagger by resolving an ApiService and an Android Context from
 * their providers on each get() and passing them, in that order, to the constructor through
 * newInstance.
 */
package com.evbetor.ugnix.ui.screens.xianwan;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XianwanViewModel_Factory implements Factory<XianwanViewModel> {
  private final Provider<ApiService> apiProvider;

  /**
   * The binding that feeds this provider decides which Context is supplied; this factory passes
   * along whatever it returns.
   */
  private final Provider<Context> contextProvider;

  public XianwanViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public XianwanViewModel get() {
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static XianwanViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    return new XianwanViewModel_Factory(apiProvider, contextProvider);
  }

  public static XianwanViewModel newInstance(ApiService api, Context context) {
    return new XianwanViewModel(api, context);
  }
}
