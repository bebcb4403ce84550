/*
 * Builds SystemViewModel instances for Dagger: each get() call pulls a SystemRepository from the
 * held provider and passes it to the constructor through newInstance, so the provider's binding
 * decides whether instances share one repository.
 */
package com.evbetor.ugnix.ui.screens.system;

import com.evbetor.ugnix.data.repository.SystemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemViewModel_Factory implements Factory<SystemViewModel> {
  private final Provider<SystemRepository> systemRepositoryProvider;

  public SystemViewModel_Factory(Provider<SystemRepository> systemRepositoryProvider) {
    this.systemRepositoryProvider = systemRepositoryProvider;
  }

  @Override
  public SystemViewModel get() {
    // The provider is resolved on every call and nothing is cached here, so each get() returns a
    // new SystemViewModel.
    return newInstance(systemRepositoryProvider.get());
  }

  public static SystemViewModel_Factory create(Provider<SystemRepository> systemRepositoryProvider) {
    return new SystemViewModel_Factory(systemRepositoryProvider);
  }

  public static SystemViewModel newInstance(SystemRepository systemRepository) {
    return new SystemViewModel(systemRepository);
  }
}
