/*
 * Fills four fields of an existing MainActivity with objects taken from Dagger providers. A caller
 * first builds the injector through create or the constructor, giving one provider per dependency,
 * and then calls injectMembers on an activity. Each call asks every provider for a value once and
 * passes that value to the matching static setter. The static setters can also be called on their
 * own to set a single field without any provider.
 */
package com.evbetor.ugnix;

import com.evbetor.ugnix.ads.RewardConfirmationService;
import com.evbetor.ugnix.analytics.OceanEngineTracker;
import com.evbetor.ugnix.notifications.MessageNotificationSync;
import com.evbetor.ugnix.sim.SimPhoneRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider is final and set once in the constructor, and get is invoked on it only inside
   * injectMembers, so the activity receives whatever the provider returns at that moment.
   */
  private final Provider<OceanEngineTracker> oceanEngineProvider;

  private final Provider<MessageNotificationSync> messageNotificationsProvider;

  private final Provider<RewardConfirmationService> rewardConfirmationsProvider;

  private final Provider<SimPhoneRepository> simPhonesProvider;

  public MainActivity_MembersInjector(Provider<OceanEngineTracker> oceanEngineProvider,
      Provider<MessageNotificationSync> messageNotificationsProvider,
      Provider<RewardConfirmationService> rewardConfirmationsProvider,
      Provider<SimPhoneRepository> simPhonesProvider) {
    this.oceanEngineProvider = oceanEngineProvider;
    this.messageNotificationsProvider = messageNotificationsProvider;
    this.rewardConfirmationsProvider = rewardConfirmationsProvider;
    this.simPhonesProvider = simPhonesProvider;
  }

  /**
   * Does the same as the constructor but returns the interface type, so callers depend only on
   * MembersInjector.
   */
  public static MembersInjector<MainActivity> create(
      Provider<OceanEngineTracker> oceanEngineProvider,
      Provider<MessageNotificationSync> messageNotificationsProvider,
      Provider<RewardConfirmationService> rewardConfirmationsProvider,
      Provider<SimPhoneRepository> simPhonesProvider) {
    return new MainActivity_MembersInjector(oceanEngineProvider, messageNotificationsProvider, rewardConfirmationsProvider, simPhonesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in a fixed order: tracker, notification sync, reward service, SIM repository.
    // If a provider throws, the fields after it stay unset while the earlier ones remain assigned.
    injectOceanEngine(instance, oceanEngineProvider.get());
    injectMessageNotifications(instance, messageNotificationsProvider.get());
    injectRewardConfirmations(instance, rewardConfirmationsProvider.get());
    injectSimPhones(instance, simPhonesProvider.get());
  }

  /**
   * Writes the field directly, so the field on MainActivity must not be private. A null argument
   * is stored as it is, with no check.
   */
  public static void injectOceanEngine(MainActivity instance, OceanEngineTracker oceanEngine) {
    instance.oceanEngine = oceanEngine;
  }

  public static void injectMessageNotifications(MainActivity instance,
      MessageNotificationSync messageNotifications) {
    instance.messageNotifications = messageNotifications;
  }

  public static void injectRewardConfirmations(MainActivity instance,
      RewardConfirmationService rewardConfirmations) {
    instance.rewardConfirmations = rewardConfirmations;
  }

  public static void injectSimPhones(MainActivity instance, SimPhoneRepository simPhones) {
    instance.simPhones = simPhones;
  }
}
