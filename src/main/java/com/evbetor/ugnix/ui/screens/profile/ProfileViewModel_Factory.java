/*
 * Builds ProfileViewModel instances for Dagger from four providers: WeChat account, user, mini
 * withdraw and WeChat transfer repositories. The constructor, or create(), only stores the
 * providers. Each get() call then asks every provider for a value and hands all four to
 * newInstance, which calls the view model constructor directly.
 */
package com.evbetor.ugnix.ui.screens.profile;

import com.evbetor.ugnix.data.auth.MiniWithdrawRepository;
import com.evbetor.ugnix.data.auth.WechatAccountRepository;
import com.evbetor.ugnix.data.auth.WechatTransferRepository;
import com.evbetor.ugnix.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  /**
   * The field holds a provider rather than a value, so the dependency is resolved at each get()
   * call, not when the factory is built.
   */
  private final Provider<WechatAccountRepository> wechatAccountProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<MiniWithdrawRepository> miniWithdrawProvider;

  private final Provider<WechatTransferRepository> transfersProvider;

  public ProfileViewModel_Factory(Provider<WechatAccountRepository> wechatAccountProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<MiniWithdrawRepository> miniWithdrawProvider,
      Provider<WechatTransferRepository> transfersProvider) {
    this.wechatAccountProvider = wechatAccountProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.miniWithdrawProvider = miniWithdrawProvider;
    this.transfersProvider = transfersProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments follow the ProfileViewModel constructor order: account, user repository, mini
    // withdraw, then transfers. All four types differ, so a swapped argument fails to compile.
    return newInstance(wechatAccountProvider.get(), userRepositoryProvider.get(), miniWithdrawProvider.get(), transfersProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<WechatAccountRepository> wechatAccountProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<MiniWithdrawRepository> miniWithdrawProvider,
      Provider<WechatTransferRepository> transfersProvider) {
    return new ProfileViewModel_Factory(wechatAccountProvider, userRepositoryProvider, miniWithdrawProvider, transfersProvider);
  }

  /**
   * Lets callers that already hold all four repositories build the view model without any
   * providers.
   */
  public static ProfileViewModel newInstance(WechatAccountRepository wechatAccount,
      UserRepository userRepository, MiniWithdrawRepository miniWithdraw,
      WechatTransferRepository transfers) {
    return new ProfileViewModel(wechatAccount, userRepository, miniWithdraw, transfers);
  }
}
