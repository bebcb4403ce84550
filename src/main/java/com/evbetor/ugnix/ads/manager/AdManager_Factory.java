/*
 * Supplies AdManager instances to Dagger by gathering six dependencies: the risk gate, API
 * service, reward confirmation service, value telemetry, preload policy and clean card repository.
 * The constructor and create only store the providers, so nothing is resolved until get runs. get
 * then reads every provider once, left to right, and passes the values by position to the
 * AdManager constructor. The same order appears in create, newInstance and the constructor, so
 * adding or reordering a dependency means changing all four signatures together.
 */
package com.evbetor.ugnix.ads.manager;

import com.evbetor.ugnix.ads.AdValueTelemetry;
import com.evbetor.ugnix.ads.DeviceRiskGate;
import com.evbetor.ugnix.ads.RewardConfirmationService;
import com.evbetor.ugnix.ads.RewardPreloadPolicy;
import com.evbetor.ugnix.cleancard.CleanCardRepository;
import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdManager_Factory implements Factory<AdManager> {
  private final Provider<DeviceRiskGate> riskGateProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<RewardConfirmationService> confirmationsProvider;

  private final Provider<AdValueTelemetry> telemetryProvider;

  private final Provider<RewardPreloadPolicy> preloadPolicyProvider;

  private final Provider<CleanCardRepository> cleanCardProvider;

  public AdManager_Factory(Provider<DeviceRiskGate> riskGateProvider,
      Provider<ApiService> apiProvider,
      Provider<RewardConfirmationService> confirmationsProvider,
      Provider<AdValueTelemetry> telemetryProvider,
      Provider<RewardPreloadPolicy> preloadPolicyProvider,
      Provider<CleanCardRepository> cleanCardProvider) {
    this.riskGateProvider = riskGateProvider;
    this.apiProvider = apiProvider;
    this.confirmationsProvider = confirmationsProvider;
    this.telemetryProvider = telemetryProvider;
    this.preloadPolicyProvider = preloadPolicyProvider;
    this.cleanCardProvider = cleanCardProvider;
  }

  @Override
  public AdManager get() {
    // Providers are resolved in argument order, so any provider whose get has side effects runs in
    // this sequence. If one throws, the later providers are not read and no AdManager is built.
    return newInstance(riskGateProvider.get(), apiProvider.get(), confirmationsProvider.get(), telemetryProvider.get(), preloadPolicyProvider.get(), cleanCardProvider.get());
  }

  public static AdManager_Factory create(Provider<DeviceRiskGate> riskGateProvider,
      Provider<ApiService> apiProvider,
      Provider<RewardConfirmationService> confirmationsProvider,
      Provider<AdValueTelemetry> telemetryProvider,
      Provider<RewardPreloadPolicy> preloadPolicyProvider,
      Provider<CleanCardRepository> cleanCardProvider) {
    return new AdManager_Factory(riskGateProvider, apiProvider, confirmationsProvider, telemetryProvider, preloadPolicyProvider, cleanCardProvider);
  }

  public static AdManager newInstance(DeviceRiskGate riskGate, ApiService api,
      RewardConfirmationService confirmations, AdValueTelemetry telemetry,
      RewardPreloadPolicy preloadPolicy, CleanCardRepository cleanCardRepository) {
    return new AdManager(riskGate, api, confirmations, telemetry, preloadPolicy, cleanCardRepository);
  }
}
