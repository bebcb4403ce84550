/*
 * Builds AppEntryGateViewModel objects for Dagger. get() asks the held DeviceRiskGate provider for
 * a gate and hands it to newInstance, which calls the constructor directly.
 */
package com.evbetor.ugnix.ui.screens.risk;

import com.evbetor.ugnix.ads.DeviceRiskGate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppEntryGateViewModel_Factory implements Factory<AppEntryGateViewModel> {
  private final Provider<DeviceRiskGate> gateProvider;

  public AppEntryGateViewModel_Factory(Provider<DeviceRiskGate> gateProvider) {
    this.gateProvider = gateProvider;
  }

  @Override
  public AppEntryGateViewModel get() {
    // The provider is asked again on every call, so each view model gets whatever gate that
    // provider's binding returns.
    return newInstance(gateProvider.get());
  }

  public static AppEntryGateViewModel_Factory create(Provider<DeviceRiskGate> gateProvider) {
    return new AppEntryGateViewModel_Factory(gateProvider);
  }

  public static AppEntryGateViewModel newInstance(DeviceRiskGate gate) {
    return new AppEntryGateViewModel(gate);
  }
}
