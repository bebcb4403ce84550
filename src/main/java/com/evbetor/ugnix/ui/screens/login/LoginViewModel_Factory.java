/*
 * Supplies LoginViewModel objects to Dagger through the Factory interface. Seven Providers are
 * captured once, and each get() call asks every one of them for a value and passes the results to
 * newInstance, which calls the LoginViewModel constructor. Every get() builds a new view model.
 * Whether the dependencies inside it are shared depends only on how the supplied Providers scope
 * them.
 */
package com.evbetor.ugnix.ui.screens.login;

import android.content.Context;

import com.evbetor.ugnix.analytics.DataNexusTracker;
import com.evbetor.ugnix.analytics.KwaiMonitorTracker;
import com.evbetor.ugnix.analytics.OceanEngineTracker;
import com.evbetor.ugnix.analytics.SolarEngineTracker;
import com.evbetor.ugnix.data.api.ApiService;
import com.evbetor.ugnix.data.auth.WechatAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<WechatAccountRepository> wechatAccountProvider;

  private final Provider<DataNexusTracker> dataNexusProvider;

  private final Provider<OceanEngineTracker> oceanEngineProvider;

  private final Provider<KwaiMonitorTracker> kwaiMonitorProvider;

  private final Provider<SolarEngineTracker> solarEngineProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the Providers and calls none of them, so no dependency is created until get()
   * runs.
   */
  public LoginViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<WechatAccountRepository> wechatAccountProvider,
      Provider<DataNexusTracker> dataNexusProvider,
      Provider<OceanEngineTracker> oceanEngineProvider,
      Provider<KwaiMonitorTracker> kwaiMonitorProvider,
      Provider<SolarEngineTracker> solarEngineProvider, Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.wechatAccountProvider = wechatAccountProvider;
    this.dataNexusProvider = dataNexusProvider;
    this.oceanEngineProvider = oceanEngineProvider;
    this.kwaiMonitorProvider = kwaiMonitorProvider;
    this.solarEngineProvider = solarEngineProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginViewModel get() {
    // Java evaluates these arguments left to right, so the Providers are asked in this order. If
    // any of them throws, the later ones are not called and no view model is built.
    return newInstance(apiServiceProvider.get(), wechatAccountProvider.get(), dataNexusProvider.get(), oceanEngineProvider.get(), kwaiMonitorProvider.get(), solarEngineProvider.get(), contextProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<WechatAccountRepository> wechatAccountProvider,
      Provider<DataNexusTracker> dataNexusProvider,
      Provider<OceanEngineTracker> oceanEngineProvider,
      Provider<KwaiMonitorTracker> kwaiMonitorProvider,
      Provider<SolarEngineTracker> solarEngineProvider, Provider<Context> contextProvider) {
    // Returns a new factory on each call. The factory holds only Providers, never resolved
    // instances.
    return new LoginViewModel_Factory(apiServiceProvider, wechatAccountProvider, dataNexusProvider, oceanEngineProvider, kwaiMonitorProvider, solarEngineProvider, contextProvider);
  }

  public static LoginViewModel newInstance(ApiService apiService,
      WechatAccountRepository wechatAccount, DataNexusTracker dataNexusTracker,
      OceanEngineTracker oceanEngineTracker, KwaiMonitorTracker kwaiMonitorTracker,
      SolarEngineTracker solarEngineTracker, Context context) {
    // Parameter order mirrors the LoginViewModel constructor, so reordering one means reordering
    // the other and the call in get() as well.
    return new LoginViewModel(apiService, wechatAccount, dataNexusTracker, oceanEngineTracker, kwaiMonitorTracker, solarEngineTracker, context);
  }
}
