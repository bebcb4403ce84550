/*
 * Builds PromotionWalletViewModel instances for Dagger from five providers: ApiService, the user,
 * mini withdraw and WeChat transfer repositories, and an Android Context. The constructor, or
 * create(), stores the providers unchanged. Each get() call then fetches one value from every
 * provider and passes the five to newInstance, which invokes the view model constructor.
 */
package com.evbetor.ugnix.ui.screens.promotion;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;
import com.evbetor.ugnix.data.auth.MiniWithdrawRepository;
import com.evbetor.ugnix.data.auth.WechatTransferRepository;
import com.evbetor.ugnix.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromotionWalletViewModel_Factory implements Factory<PromotionWalletViewModel> {
  /**
   * Every field holds a provider, not a value, so each get() call resolves all five dependencies
   * afresh according to their own scopes.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<MiniWithdrawRepository> miniWithdrawProvider;

  private final Provider<WechatTransferRepository> transfersProvider;

  /**
   * The Context is passed through exactly as this provider supplies it. Which Context arrives
   * depends on how the provider is bound.
   */
  private final Provider<Context> appContextProvider;

  public PromotionWalletViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<MiniWithdrawRepository> miniWithdrawProvider,
      Provider<WechatTransferRepository> transfersProvider,
      Provider<Context> appContextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.miniWithdrawProvider = miniWithdrawProvider;
    this.transfersProvider = transfersProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PromotionWalletViewModel get() {
    // Arguments follow the constructor order: api, user repository, mini withdraw, transfers,
    // context. Each has a distinct type, so a reordering fails to compile.
    return newInstance(apiServiceProvider.get(), userRepositoryProvider.get(), miniWithdrawProvider.get(), transfersProvider.get(), appContextProvider.get());
  }

  public static PromotionWalletViewModel_Factory create(
      Provider<ApiService> apiServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<MiniWithdrawRepository> miniWithdrawProvider,
      Provider<WechatTransferRepository> transfersProvider,
      Provider<Context> appContextProvider) {
    return new PromotionWalletViewModel_Factory(apiServiceProvider, userRepositoryProvider, miniWithdrawProvider, transfersProvider, appContextProvider);
  }

  /**
   * Lets callers that already hold all five dependencies build the view model with no providers
   * involved.
   */
  public static PromotionWalletViewModel newInstance(ApiService apiService,
      UserRepository userRepository, MiniWithdrawRepository miniWithdraw,
      WechatTransferRepository transfers, Context appContext) {
    return new PromotionWalletViewModel(apiService, userRepository, miniWithdraw, transfers, appContext);
  }
}
