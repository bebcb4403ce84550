/*
 * Supplies UnifiedTransactionsViewModel objects to Dagger. It stores an ApiService Provider and a
 * WechatTransferRepository Provider, and each get() resolves both and passes them to newInstance,
 * which builds a new view model every time.
 */
package com.evbetor.ugnix.ui.screens.promotion;

import com.evbetor.ugnix.data.api.ApiService;
import com.evbetor.ugnix.data.auth.WechatTransferRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnifiedTransactionsViewModel_Factory implements Factory<UnifiedTransactionsViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<WechatTransferRepository> transfersProvider;

  public UnifiedTransactionsViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<WechatTransferRepository> transfersProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.transfersProvider = transfersProvider;
  }

  @Override
  public UnifiedTransactionsViewModel get() {
    // Both Providers are consulted on every call, apiService first, and this factory caches
    // nothing.
    return newInstance(apiServiceProvider.get(), transfersProvider.get());
  }

  public static UnifiedTransactionsViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<WechatTransferRepository> transfersProvider) {
    return new UnifiedTransactionsViewModel_Factory(apiServiceProvider, transfersProvider);
  }

  public static UnifiedTransactionsViewModel newInstance(ApiService apiService,
      WechatTransferRepository transfers) {
    // Takes already-resolved dependencies, so callers can build the view model without going
    // through Providers.
    return new UnifiedTransactionsViewModel(apiService, transfers);
  }
}
