/*
 * Dagger factory for CleanCardViewModel that pulls an ApiService, a CleanCardRepository and a
 * Context from three providers and passes them to the constructor. get() resolves them in that
 * order and returns a new view model each time; newInstance does the same construction from values
 * already in hand.
 */
package com.evbetor.ugnix.cleancard;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CleanCardViewModel_Factory implements Factory<CleanCardViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<CleanCardRepository> cardsProvider;

  private final Provider<Context> contextProvider;

  public CleanCardViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<CleanCardRepository> cardsProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.cardsProvider = cardsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CleanCardViewModel get() {
    // Argument order must match the constructor's parameters: api, cards, then context.
    return newInstance(apiProvider.get(), cardsProvider.get(), contextProvider.get());
  }

  public static CleanCardViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<CleanCardRepository> cardsProvider, Provider<Context> contextProvider) {
    return new CleanCardViewModel_Factory(apiProvider, cardsProvider, contextProvider);
  }

  public static CleanCardViewModel newInstance(ApiService api, CleanCardRepository cards,
      Context context) {
    return new CleanCardViewModel(api, cards, context);
  }
}
