/*
 * Builds PromotionViewModel instances for Dagger from a UserRepository provider. Each get() call
 * asks that provider for a value and passes it to newInstance.
 */
package com.evbetor.ugnix.ui.screens.promotion;

import com.evbetor.ugnix.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromotionViewModel_Factory implements Factory<PromotionViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Stores the provider only. Resolution happens once for every get() call.
   */
  public PromotionViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PromotionViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static PromotionViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new PromotionViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Lets callers that already hold a UserRepository construct the view model directly.
   */
  public static PromotionViewModel newInstance(UserRepository userRepository) {
    return new PromotionViewModel(userRepository);
  }
}
