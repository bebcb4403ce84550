/*
 * Builds a MessageViewModel for Dagger: each get call obtains a UserRepository from the injected
 * provider and passes it to the constructor through newInstance. Unlike the other message screen's
 * factory, no ApiService is requested.
 */
package com.evbetor.ugnix.ui.screens.message;

import com.evbetor.ugnix.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  // Resolved on every get, so repository sharing across view models depends on this provider's
  // scope.
  private final Provider<UserRepository> userRepositoryProvider;

  public MessageViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MessageViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static MessageViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new MessageViewModel_Factory(userRepositoryProvider);
  }

  // Static so a caller with a UserRepository in hand can construct directly.
  public static MessageViewModel newInstance(UserRepository userRepository) {
    return new MessageViewModel(userRepository);
  }
}
