/*
 * Exposes the OkHttpClient binding of NetworkModule to Dagger. get() resolves a Context and a
 * DeviceRiskGate from its providers and passes them to provideOkHttpClient, which calls the method
 * on the single NetworkModule.INSTANCE object and checks the result.
 */
package com.evbetor.ugnix.di;

import android.content.Context;

import com.evbetor.ugnix.ads.DeviceRiskGate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceRiskGate> riskGateProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<Context> contextProvider,
      Provider<DeviceRiskGate> riskGateProvider) {
    this.contextProvider = contextProvider;
    this.riskGateProvider = riskGateProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both dependencies are resolved anew on each call before the module method runs.
    return provideOkHttpClient(contextProvider.get(), riskGateProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<Context> contextProvider, Provider<DeviceRiskGate> riskGateProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(contextProvider, riskGateProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context appContext, DeviceRiskGate riskGate) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing client fails here, where it is provided, and not later where it is used.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(appContext, riskGate));
  }
}
