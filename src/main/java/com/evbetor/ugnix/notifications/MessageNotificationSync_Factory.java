/*
 * Constructs MessageNotificationSync for Dagger from a Context provider and an ApiService
 * provider. get() resolves both on every call and hands them, Context first, to newInstance, which
 * calls the constructor; create() builds the factory from the two providers.
 */
package com.evbetor.ugnix.notifications;

import android.content.Context;

import com.evbetor.ugnix.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageNotificationSync_Factory implements Factory<MessageNotificationSync> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public MessageNotificationSync_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public MessageNotificationSync get() {
    // The argument order, Context then ApiService, matches the parameters of newInstance and of
    // the constructor it calls.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static MessageNotificationSync_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new MessageNotificationSync_Factory(contextProvider, apiProvider);
  }

  public static MessageNotificationSync newInstance(Context context, ApiService api) {
    return new MessageNotificationSync(context, api);
  }
}
