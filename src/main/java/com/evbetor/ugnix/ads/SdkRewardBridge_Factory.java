/*
 * Supplies SdkRewardBridge instances to Dagger by wrapping the AdManager taken from its provider.
 * Each get builds a new bridge around whatever manager the provider returns at that moment.
 */
package com.evbetor.ugnix.ads;

import com.evbetor.ugnix.ads.manager.AdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SdkRewardBridge_Factory implements Factory<SdkRewardBridge> {
  private final Provider<AdManager> managerProvider;

  public SdkRewardBridge_Factory(Provider<AdManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public SdkRewardBridge get() {
    return newInstance(managerProvider.get());
  }

  public static SdkRewardBridge_Factory create(Provider<AdManager> managerProvider) {
    return new SdkRewardBridge_Factory(managerProvider);
  }

  /**
   * Lets a caller pass a manager directly, with no provider involved.
   */
  public static SdkRewardBridge newInstance(AdManager manager) {
    return new SdkRewardBridge(manager);
  }
}
