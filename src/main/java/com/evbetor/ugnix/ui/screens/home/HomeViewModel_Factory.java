/*
 * Builds a HomeViewModel for Dagger: each get call asks the injected provider for an ApiService
 * and passes it to the HomeViewModel constructor through newInstance.
 */
package com.evbetor.ugnix.ui.screens.home;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  // Queried again on every get, so whether separate view models share one ApiService depends on
  // how this provider is scoped.
  private final Provider<ApiService> apiServiceProvider;

  public HomeViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public HomeViewModel get() {
    // Routed through newInstance so construction lives in one place.
    return newInstance(apiServiceProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new HomeViewModel_Factory(apiServiceProvider);
  }

  public static HomeViewModel newInstance(ApiService apiService) {
    return new HomeViewModel(apiService);
  }
}
