/*
 * Dagger factory that creates an UmengTracker from the Context supplied by its provider, one new
 * instance per get() call.
 */
package com.evbetor.ugnix.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UmengTracker_Factory implements Factory<UmengTracker> {
  private final Provider<Context> contextProvider;

  public UmengTracker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UmengTracker get() {
    return newInstance(contextProvider.get());
  }

  public static UmengTracker_Factory create(Provider<Context> contextProvider) {
    return new UmengTracker_Factory(contextProvider);
  }

  /**
   * Builds the tracker straight from a Context, without going through the provider.
   */
  public static UmengTracker newInstance(Context context) {
    return new UmengTracker(context);
  }
}
