/*
 * Constructs ActivityNavigationViewModel objects from an ApiService provider and a Context
 * provider. get() resolves both and forwards them to newInstance, which calls the constructor, and
 * create() wraps the providers into the factory.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityNavigationViewModel_Factory implements Factory<ActivityNavigationViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<Context> contextProvider;

  public ActivityNavigationViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityNavigationViewModel get() {
    // Unlike the other factories in this package set, the API service comes first and the context
    // second, matching this view model's constructor order; keep that order if the constructor
    // changes.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static ActivityNavigationViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    return new ActivityNavigationViewModel_Factory(apiProvider, contextProvider);
  }

  public static ActivityNavigationViewModel newInstance(ApiService api, Context context) {
    return new ActivityNavigationViewModel(api, context);
  }
}
