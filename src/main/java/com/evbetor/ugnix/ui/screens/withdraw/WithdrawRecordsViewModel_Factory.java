/*
 * Supplies WithdrawRecordsViewModel to Dagger and holds one provider for UserRepository and one
 * for WechatTransferRepository. get() resolves both and forwards them through newInstance to the
 * constructor. create() only wraps the providers, so neither dependency is resolved until get()
 * runs.
 */
package com.evbetor.ugnix.ui.screens.withdraw;

import com.evbetor.ugnix.data.auth.WechatTransferRepository;
import com.evbetor.ugnix.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawRecordsViewModel_Factory implements Factory<WithdrawRecordsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<WechatTransferRepository> transfersProvider;

  public WithdrawRecordsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<WechatTransferRepository> transfersProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.transfersProvider = transfersProvider;
  }

  @Override
  public WithdrawRecordsViewModel get() {
    // Java evaluates the arguments left to right, so the user repository is resolved before the
    // transfer repository, matching the constructor's parameter order.
    return newInstance(userRepositoryProvider.get(), transfersProvider.get());
  }

  public static WithdrawRecordsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<WechatTransferRepository> transfersProvider) {
    return new WithdrawRecordsViewModel_Factory(userRepositoryProvider, transfersProvider);
  }

  public static WithdrawRecordsViewModel newInstance(UserRepository userRepository,
      WechatTransferRepository transfers) {
    // Direct construction path that skips the provider lookup entirely.
    return new WithdrawRecordsViewModel(userRepository, transfers);
  }
}
