/*
 * Supplies RedPacketAdGateway instances to Dagger in the same shape as the quiz gateway factory:
 * each get asks the DeviceRiskGate provider once and wraps the result in a new gateway.
 */
package com.evbetor.ugnix.ads;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RedPacketAdGateway_Factory implements Factory<RedPacketAdGateway> {
  private final Provider<DeviceRiskGate> riskGateProvider;

  public RedPacketAdGateway_Factory(Provider<DeviceRiskGate> riskGateProvider) {
    this.riskGateProvider = riskGateProvider;
  }

  @Override
  public RedPacketAdGateway get() {
    return newInstance(riskGateProvider.get());
  }

  // Only stores the provider; no gate is requested until get runs.
  public static RedPacketAdGateway_Factory create(Provider<DeviceRiskGate> riskGateProvider) {
    return new RedPacketAdGateway_Factory(riskGateProvider);
  }

  public static RedPacketAdGateway newInstance(DeviceRiskGate riskGate) {
    return new RedPacketAdGateway(riskGate);
  }
}
