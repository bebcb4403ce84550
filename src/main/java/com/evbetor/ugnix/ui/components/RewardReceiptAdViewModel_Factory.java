/*
 * Creates RewardReceiptAdViewModel objects for Dagger: get() resolves an AdManager from the held
 * provider and hands it to newInstance, which calls the constructor directly.
 */
package com.evbetor.ugnix.ui.components;

import com.evbetor.ugnix.ads.manager.AdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardReceiptAdViewModel_Factory implements Factory<RewardReceiptAdViewModel> {
  private final Provider<AdManager> adsProvider;

  public RewardReceiptAdViewModel_Factory(Provider<AdManager> adsProvider) {
    this.adsProvider = adsProvider;
  }

  @Override
  public RewardReceiptAdViewModel get() {
    // Every call yields a new RewardReceiptAdViewModel, even when the provider returns the same
    // AdManager.
    return newInstance(adsProvider.get());
  }

  public static RewardReceiptAdViewModel_Factory create(Provider<AdManager> adsProvider) {
    return new RewardReceiptAdViewModel_Factory(adsProvider);
  }

  public static RewardReceiptAdViewModel newInstance(AdManager ads) {
    return new RewardReceiptAdViewModel(ads);
  }
}
