/*
 * Builds an InviteViewModel for Dagger. Each get call asks both providers for a value, ApiService
 * first and then UserRepository, and hands them to the constructor in that order. The static
 * create wraps the two providers, while newInstance builds directly from already resolved
 * dependencies.
 */
package com.evbetor.ugnix.ui.screens.invite;

import com.evbetor.ugnix.data.api.ApiService;
import com.evbetor.ugnix.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InviteViewModel_Factory implements Factory<InviteViewModel> {
  // Resolved anew on each get, so sharing across view models depends on this provider's scope.
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public InviteViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public InviteViewModel get() {
    // Argument order follows the InviteViewModel constructor: API service, then repository.
    return newInstance(apiServiceProvider.get(), userRepositoryProvider.get());
  }

  public static InviteViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new InviteViewModel_Factory(apiServiceProvider, userRepositoryProvider);
  }

  // Static so a caller that already holds both dependencies can construct without providers.
  public static InviteViewModel newInstance(ApiService apiService,
      UserRepository userRepository) {
    return new InviteViewModel(apiService, userRepository);
  }
}
