/*
 * Creates PageAdViewModel objects: get() resolves an AdManager from the held provider and passes
 * it to newInstance, which calls the constructor.
 */
package com.evbetor.ugnix.ui.components;

import com.evbetor.ugnix.ads.manager.AdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageAdViewModel_Factory implements Factory<PageAdViewModel> {
  private final Provider<AdManager> adsProvider;

  public PageAdViewModel_Factory(Provider<AdManager> adsProvider) {
    this.adsProvider = adsProvider;
  }

  @Override
  public PageAdViewModel get() {
    // A new view model results from each call, whether or not the AdManager provider returns a
    // shared instance.
    return newInstance(adsProvider.get());
  }

  public static PageAdViewModel_Factory create(Provider<AdManager> adsProvider) {
    return new PageAdViewModel_Factory(adsProvider);
  }

  public static PageAdViewModel newInstance(AdManager ads) {
    return new PageAdViewModel(ads);
  }
}
