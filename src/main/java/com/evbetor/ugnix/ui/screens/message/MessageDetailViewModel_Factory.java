/*
 * Builds a MessageDetailViewModel for Dagger: each get call pulls an ApiService from the injected
 * provider and passes it to the constructor via newInstance.
 */
package com.evbetor.ugnix.ui.screens.message;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageDetailViewModel_Factory implements Factory<MessageDetailViewModel> {
  // Asked again on every get, so whether instances share an ApiService depends on this provider's
  // scope.
  private final Provider<ApiService> apiProvider;

  public MessageDetailViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MessageDetailViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static MessageDetailViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new MessageDetailViewModel_Factory(apiProvider);
  }

  // Static so code that already has an ApiService can construct without a provider.
  public static MessageDetailViewModel newInstance(ApiService api) {
    return new MessageDetailViewModel(api);
  }
}
