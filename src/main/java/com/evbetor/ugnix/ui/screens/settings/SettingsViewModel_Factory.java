/*
 * Builds SettingsViewModel objects for Dagger. get() obtains an ApiService from the held provider
 * and passes it to newInstance, which invokes the constructor.
 */
package com.evbetor.ugnix.ui.screens.settings;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public SettingsViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The provider is consulted on each get(), so how many ApiService instances exist depends on
    // that provider's binding, not on this factory.
    return newInstance(apiServiceProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new SettingsViewModel_Factory(apiServiceProvider);
  }

  public static SettingsViewModel newInstance(ApiService apiService) {
    return new SettingsViewModel(apiService);
  }
}
