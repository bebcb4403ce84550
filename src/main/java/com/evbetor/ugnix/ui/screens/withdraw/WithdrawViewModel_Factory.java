/*
 * Creates WithdrawViewModel for Dagger from two providers, one for WithdrawRepository and one for
 * UserRepository. Each get() pulls both dependencies and calls newInstance, which invokes the
 * constructor with the withdraw repository first and then the user repository. create() just
 * stores the providers.
 */
package com.evbetor.ugnix.ui.screens.withdraw;

import com.evbetor.ugnix.data.repository.UserRepository;
import com.evbetor.ugnix.data.repository.WithdrawRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawViewModel_Factory implements Factory<WithdrawViewModel> {
  private final Provider<WithdrawRepository> withdrawRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public WithdrawViewModel_Factory(Provider<WithdrawRepository> withdrawRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.withdrawRepositoryProvider = withdrawRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public WithdrawViewModel get() {
    // No caching happens here: two get() calls give two view models, each with whatever the
    // providers return at that moment.
    return newInstance(withdrawRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static WithdrawViewModel_Factory create(
      Provider<WithdrawRepository> withdrawRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new WithdrawViewModel_Factory(withdrawRepositoryProvider, userRepositoryProvider);
  }

  public static WithdrawViewModel newInstance(WithdrawRepository withdrawRepository,
      UserRepository userRepository) {
    return new WithdrawViewModel(withdrawRepository, userRepository);
  }
}
