/*
 * Supplies QuizRewardAdGateway instances to Dagger. Each get pulls a DeviceRiskGate from the
 * provider and hands it to a new gateway, so whether gateways share one gate depends on how that
 * provider is bound.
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
public final class QuizRewardAdGateway_Factory implements Factory<QuizRewardAdGateway> {
  private final Provider<DeviceRiskGate> riskGateProvider;

  public QuizRewardAdGateway_Factory(Provider<DeviceRiskGate> riskGateProvider) {
    this.riskGateProvider = riskGateProvider;
  }

  @Override
  public QuizRewardAdGateway get() {
    return newInstance(riskGateProvider.get());
  }

  public static QuizRewardAdGateway_Factory create(Provider<DeviceRiskGate> riskGateProvider) {
    return new QuizRewardAdGateway_Factory(riskGateProvider);
  }

  // Skips the provider when a gate is already at hand.
  public static QuizRewardAdGateway newInstance(DeviceRiskGate riskGate) {
    return new QuizRewardAdGateway(riskGate);
  }
}
