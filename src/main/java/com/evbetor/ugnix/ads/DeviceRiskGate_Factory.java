/*
 * Supplies DeviceRiskGate instances to Dagger from a single Context provider, reading the provider
 * once per get call and building a new gate each time.
 */
package com.evbetor.ugnix.ads;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeviceRiskGate_Factory implements Factory<DeviceRiskGate> {
  private final Provider<Context> contextProvider;

  public DeviceRiskGate_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceRiskGate get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceRiskGate_Factory create(Provider<Context> contextProvider) {
    return new DeviceRiskGate_Factory(contextProvider);
  }

  // Static, so a caller that already holds a Context can build a gate without going through a
  // provider.
  public static DeviceRiskGate newInstance(Context context) {
    return new DeviceRiskGate(context);
  }
}
