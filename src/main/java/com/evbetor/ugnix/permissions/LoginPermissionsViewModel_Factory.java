/*
 * Creates LoginPermissionsViewModel instances from a Context provider and a SimPhoneRepository
 * provider. get() resolves both and passes them to newInstance, which calls the constructor, so
 * the dependency graph can build the view model on demand.
 */
package com.evbetor.ugnix.permissions;

import android.content.Context;

import com.evbetor.ugnix.sim.SimPhoneRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPermissionsViewModel_Factory implements Factory<LoginPermissionsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SimPhoneRepository> simProvider;

  public LoginPermissionsViewModel_Factory(Provider<Context> contextProvider,
      Provider<SimPhoneRepository> simProvider) {
    this.contextProvider = contextProvider;
    this.simProvider = simProvider;
  }

  @Override
  public LoginPermissionsViewModel get() {
    // The context is resolved before the repository, and each call returns a new view model built
    // from whatever the two providers supply at that moment.
    return newInstance(contextProvider.get(), simProvider.get());
  }

  public static LoginPermissionsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SimPhoneRepository> simProvider) {
    return new LoginPermissionsViewModel_Factory(contextProvider, simProvider);
  }

  public static LoginPermissionsViewModel newInstance(Context context, SimPhoneRepository sim) {
    return new LoginPermissionsViewModel(context, sim);
  }
}
