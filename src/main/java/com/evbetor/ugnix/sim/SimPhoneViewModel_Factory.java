/*
 * Supplies SimPhoneViewModel instances whose only dependency is a SimPhoneRepository, taken from a
 * provider each time get() runs and passed to newInstance.
 */
package com.evbetor.ugnix.sim;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimPhoneViewModel_Factory implements Factory<SimPhoneViewModel> {
  private final Provider<SimPhoneRepository> repositoryProvider;

  public SimPhoneViewModel_Factory(Provider<SimPhoneRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SimPhoneViewModel get() {
    // The repository the view model receives is whatever the provider returns right now, which may
    // be shared or new depending on its scope.
    return newInstance(repositoryProvider.get());
  }

  public static SimPhoneViewModel_Factory create(
      Provider<SimPhoneRepository> repositoryProvider) {
    return new SimPhoneViewModel_Factory(repositoryProvider);
  }

  public static SimPhoneViewModel newInstance(SimPhoneRepository repository) {
    return new SimPhoneViewModel(repository);
  }
}
