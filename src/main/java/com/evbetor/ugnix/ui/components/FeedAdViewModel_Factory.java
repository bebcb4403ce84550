/*
 * Creates FeedAdViewModel objects from an AdManager provider: get() resolves the AdManager and
 * passes it to newInstance, which calls the constructor.
 */
package com.evbetor.ugnix.ui.components;

import com.evbetor.ugnix.ads.manager.AdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedAdViewModel_Factory implements Factory<FeedAdViewModel> {
  private final Provider<AdManager> adsProvider;

  public FeedAdViewModel_Factory(Provider<AdManager> adsProvider) {
    this.adsProvider = adsProvider;
  }

  @Override
  public FeedAdViewModel get() {
    // Each call yields a new FeedAdViewModel, even when the provider returns the same AdManager
    // every time.
    return newInstance(adsProvider.get());
  }

  public static FeedAdViewModel_Factory create(Provider<AdManager> adsProvider) {
    return new FeedAdViewModel_Factory(adsProvider);
  }

  public static FeedAdViewModel newInstance(AdManager ads) {
    return new FeedAdViewModel(ads);
  }
}
