/*
 * Builds and wires the app's object graph with Dagger and Hilt: a singleton component created once
 * from an application-context module, plus nested components for activity-retained scope,
 * activities, fragments, views, view models and services, each holding references to its
 * ancestors. Singleton bindings are created lazily and only once, through DoubleCheck wrapped
 * around an index-switched provider, while view models and AdManager are built fresh on every
 * request. The application and MainActivity receive field injection from singleton providers. View
 * model creation runs through a key set and a class-name-to-provider map that list the same 41
 * classes. Every provider field is assigned in initialize before any get, so the assignment order
 * does not matter even where one binding reads another.
 */
package com.evbetor.ugnix;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.evbetor.ugnix.ads.AdValueTelemetry;
import com.evbetor.ugnix.ads.DeviceRiskGate;
import com.evbetor.ugnix.ads.QuizRewardAdGateway;
import com.evbetor.ugnix.ads.RedPacketAdGateway;
import com.evbetor.ugnix.ads.RewardConfirmationService;
import com.evbetor.ugnix.ads.RewardPreloadPolicy;
import com.evbetor.ugnix.ads.SdkRewardBridge;
import com.evbetor.ugnix.ads.manager.AdManager;
import com.evbetor.ugnix.ads.manager.AdViewModel;
import com.evbetor.ugnix.ads.manager.AdViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.analytics.DataNexusTracker;
import com.evbetor.ugnix.analytics.KwaiMonitorTracker;
import com.evbetor.ugnix.analytics.OceanEngineTracker;
import com.evbetor.ugnix.analytics.SolarEngineTracker;
import com.evbetor.ugnix.analytics.UmengTracker;
import com.evbetor.ugnix.cleancard.CleanCardRepository;
import com.evbetor.ugnix.cleancard.CleanCardViewModel;
import com.evbetor.ugnix.cleancard.CleanCardViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.data.api.ApiService;
import com.evbetor.ugnix.data.auth.MiniWithdrawRepository;
import com.evbetor.ugnix.data.auth.WechatAccountRepository;
import com.evbetor.ugnix.data.auth.WechatTransferRepository;
import com.evbetor.ugnix.data.repository.FeedbackRepository;
import com.evbetor.ugnix.data.repository.SystemRepository;
import com.evbetor.ugnix.data.repository.UserRepository;
import com.evbetor.ugnix.data.repository.WithdrawRepository;
import com.evbetor.ugnix.di.NetworkModule_ProvideApiServiceFactory;
import com.evbetor.ugnix.di.NetworkModule_ProvideOkHttpClientFactory;
import com.evbetor.ugnix.di.NetworkModule_ProvideRetrofitFactory;
import com.evbetor.ugnix.notifications.MessageNotificationSync;
import com.evbetor.ugnix.permissions.LoginPermissionsViewModel;
import com.evbetor.ugnix.permissions.LoginPermissionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.sim.SimPhoneRepository;
import com.evbetor.ugnix.sim.SimPhoneViewModel;
import com.evbetor.ugnix.sim.SimPhoneViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.components.FeedAdViewModel;
import com.evbetor.ugnix.ui.components.FeedAdViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.components.PageAdViewModel;
import com.evbetor.ugnix.ui.components.PageAdViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.components.RewardReceiptAdViewModel;
import com.evbetor.ugnix.ui.components.RewardReceiptAdViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.navigation.InviteBindingGateViewModel;
import com.evbetor.ugnix.ui.navigation.InviteBindingGateViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.navigation.InviteLinkViewModel;
import com.evbetor.ugnix.ui.navigation.InviteLinkViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.coupons.CouponsViewModel;
import com.evbetor.ugnix.ui.screens.coupons.CouponsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.duomi.DuomiViewModel;
import com.evbetor.ugnix.ui.screens.duomi.DuomiViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.engagement.ActivityNavigationViewModel;
import com.evbetor.ugnix.ui.screens.engagement.ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.engagement.AdCheckinViewModel;
import com.evbetor.ugnix.ui.screens.engagement.AdCheckinViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.engagement.QuizViewModel;
import com.evbetor.ugnix.ui.screens.engagement.QuizViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.engagement.RedPacketViewModel;
import com.evbetor.ugnix.ui.screens.engagement.RedPacketViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.engagement.WheelViewModel;
import com.evbetor.ugnix.ui.screens.engagement.WheelViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.feedback.FeedbackViewModel;
import com.evbetor.ugnix.ui.screens.feedback.FeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.help.HelpCenterViewModel;
import com.evbetor.ugnix.ui.screens.help.HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.home.HomeViewModel;
import com.evbetor.ugnix.ui.screens.home.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.invite.InviteViewModel;
import com.evbetor.ugnix.ui.screens.invite.InviteViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.login.LoginViewModel;
import com.evbetor.ugnix.ui.screens.login.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.message.MessageDetailViewModel;
import com.evbetor.ugnix.ui.screens.message.MessageDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.message.MessageViewModel;
import com.evbetor.ugnix.ui.screens.message.MessageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.newcomer.NewcomerRewardViewModel;
import com.evbetor.ugnix.ui.screens.newcomer.NewcomerRewardViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.profile.ProfileViewModel;
import com.evbetor.ugnix.ui.screens.profile.ProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.promotion.MyIncomeViewModel;
import com.evbetor.ugnix.ui.screens.promotion.MyIncomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.promotion.MyPromotionViewModel;
import com.evbetor.ugnix.ui.screens.promotion.MyPromotionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.promotion.PromotionViewModel;
import com.evbetor.ugnix.ui.screens.promotion.PromotionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.promotion.PromotionWalletViewModel;
import com.evbetor.ugnix.ui.screens.promotion.PromotionWalletViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsViewModel;
import com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.risk.AppEntryGateViewModel;
import com.evbetor.ugnix.ui.screens.risk.AppEntryGateViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.settings.EditProfileViewModel;
import com.evbetor.ugnix.ui.screens.settings.EditProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.settings.LegalDocumentViewModel;
import com.evbetor.ugnix.ui.screens.settings.LegalDocumentViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.settings.SettingsViewModel;
import com.evbetor.ugnix.ui.screens.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.splash.StartupAdViewModel;
import com.evbetor.ugnix.ui.screens.splash.StartupAdViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel;
import com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.system.SystemViewModel;
import com.evbetor.ugnix.ui.screens.system.SystemViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.transaction.TransactionViewModel;
import com.evbetor.ugnix.ui.screens.transaction.TransactionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.withdraw.WithdrawRecordsViewModel;
import com.evbetor.ugnix.ui.screens.withdraw.WithdrawRecordsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.withdraw.WithdrawViewModel;
import com.evbetor.ugnix.ui.screens.withdraw.WithdrawViewModel_HiltModules_KeyModule_ProvideFactory;
import com.evbetor.ugnix.ui.screens.xianwan.XianwanViewModel;
import com.evbetor.ugnix.ui.screens.xianwan.XianwanViewModel_HiltModules_KeyModule_ProvideFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root holder for the component graph; only builder() is reachable from outside, and every nested
 * component reaches the singleton graph through the SingletonCImpl reference passed down to it.
 */
public final class DaggerAdVideoApp_HiltComponents_SingletonC {
  /**
   * Private and empty, so the class is never instantiated; callers start from builder() instead.
   */
  private DaggerAdVideoApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a new, empty Builder, so two builds yield two independent singleton graphs
   * with separate DoubleCheck caches.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required module before construction; it is not reusable state, since
   * build() only reads the module field.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called; build() refuses to proceed while
     * it is still null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from checkNotNull, so a missing module
     * surfaces here rather than later at build time. A second call replaces the earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Returns the root component; constructing it only assigns provider fields, so no app object
     * is created until something calls get() or an inject method.
     */
    public AdVideoApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when the module was never set, because every
      // context-dependent binding reads the context from this module.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Creates one activity-retained component per SavedStateHandleHolder, parented to the shared
   * singleton component.
   */
  private static final class ActivityRetainedCBuilder implements AdVideoApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required before build(); the setter rejects null and build() rejects an unset value.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Returns this same builder so the call can be chained straight into build().
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Requires the holder to be set, then builds a retained component whose lifecycle provider is
     * memoized per component instance.
     */
    @Override
    public AdVideoApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds an activity component, carrying both ancestor components down so the child can reach
   * singleton bindings and create view model components under the same retained scope.
   */
  private static final class ActivityCBuilder implements AdVideoApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    /**
     * Ancestors are fixed at construction; only the activity is supplied later through the setter.
     */
    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException if activity(...) was never called; otherwise wires a new
     * ActivityCImpl to the same singleton and retained parents.
     */
    @Override
    public AdVideoApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component under a specific activity component, keeping the whole ancestor
   * chain so fragment-level requests can reach activity-level services.
   */
  private static final class FragmentCBuilder implements AdVideoApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Requires a non-null fragment, then creates a FragmentCImpl sharing the activity's singleton,
     * retained and activity components.
     */
    @Override
    public AdVideoApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds a view component nested under a fragment, so it carries all four ancestors, one more
   * than ViewCBuilder.
   */
  private static final class ViewWithFragmentCBuilder implements AdVideoApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    /**
     * Every ancestor reference comes from the fragment component that created this builder.
     */
    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Requires a view before building; the view itself is passed to the component constructor.
     */
    @Override
    public AdVideoApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds a view component attached directly to an activity rather than to a fragment.
   */
  private static final class ViewCBuilder implements AdVideoApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException when view(...) was not set, matching the other builders'
     * contract.
     */
    @Override
    public AdVideoApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds one view model component per view model creation request; it needs both a
   * SavedStateHandle and a ViewModelLifecycle before build().
   */
  private static final class ViewModelCBuilder implements AdVideoApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The handle is copied into ViewModelCImpl and reaches WheelViewModel's constructor, the only
     * view model here that receives it.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Required by build() even though ViewModelCImpl only passes it to initialize.
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks both required inputs in order, so a builder missing both reports the SavedStateHandle
     * first.
     */
    @Override
    public AdVideoApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service component parented directly to the singleton component, skipping the activity
   * chain.
   */
  private static final class ServiceCBuilder implements AdVideoApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Requires a non-null service; the new component links only to the singleton component.
     */
    @Override
    public AdVideoApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Leaf component for views inside fragments; it only keeps its ancestor chain and exposes no
   * bindings of its own here.
   */
  private static final class ViewWithFragmentCImpl extends AdVideoApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference in the same style as the other components, whose self-fields are handed to
     * child builders and switching providers.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The view argument is accepted to satisfy the builder contract; only the ancestor references
     * are stored.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment component: delegates view model factory creation to its activity and can spawn
   * view-with-fragment components.
   */
  private static final class FragmentCImpl extends AdVideoApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed into ViewWithFragmentCBuilder so that child components know which fragment component
     * created them.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the parent activity, so fragment-scoped view models use the same 41 keys and
     * are built under the same retained component as activity-scoped ones.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a new builder tied to this fragment and its ancestors.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Leaf component for views attached directly to an activity; it holds only its ancestors.
   */
  private static final class ViewCImpl extends AdVideoApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity component: performs MainActivity field injection and supplies Hilt with the view
   * model key set and view model component builders.
   */
  private static final class ActivityCImpl extends AdVideoApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to FragmentCBuilder and ViewCBuilder so that child components link back to this
     * activity component.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Entry point Hilt invokes for MainActivity; it forwards to injectMainActivity2, which does
     * the field assignments.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Creates a new factory on every call, pairing the 41-key set with a fresh ViewModelCBuilder
     * bound to this activity's retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists the view model classes that Hilt is allowed to create; the set is rebuilt on each call
     * and must match the keys in ViewModelCImpl.getHiltViewModelMap exactly. Adding a view model
     * means adding its key here, a provider field, a new switch id and a map entry; the 41 passed
     * to newSetBuilder is the expected size.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(41).add(ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AdCheckinViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AdViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AppEntryGateViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CleanCardViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CouponsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DuomiViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(EditProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FeedAdViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HelpCenterViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(InviteBindingGateViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(InviteLinkViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(InviteViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LegalDocumentViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginPermissionsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MessageDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MessageViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MyIncomeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MyPromotionViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(NewcomerRewardViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PageAdViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PromotionViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PromotionWalletViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(QuizViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(RedPacketViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(RewardReceiptAdViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SimPhoneViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(StartupAdViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(StartupPopupViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SystemViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(TransactionViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UnifiedTransactionsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(WheelViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(WithdrawRecordsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(WithdrawViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(XianwanViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    /**
     * A new builder per call, so each view model creation gets its own ViewModelCImpl with its own
     * SavedStateHandle.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Child fragment components share this activity's singleton and retained parents.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Child view components attach directly to this activity component.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Assigns four singleton-scoped dependencies onto the activity; because they come from
     * DoubleCheck providers, MainActivity receives the same instances the rest of the app sees.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      // The first get() on a singleton provider may trigger construction of its dependency chain,
      // including the network stack behind ApiService.
      MainActivity_MembersInjector.injectOceanEngine(instance, singletonCImpl.oceanEngineTrackerProvider.get());
      MainActivity_MembersInjector.injectMessageNotifications(instance, singletonCImpl.messageNotificationSyncProvider.get());
      MainActivity_MembersInjector.injectRewardConfirmations(instance, singletonCImpl.rewardConfirmationServiceProvider.get());
      MainActivity_MembersInjector.injectSimPhones(instance, singletonCImpl.simPhoneRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * One instance per view model creation request; it holds the 41 view model providers and maps
   * class names to them for Hilt's factory.
   */
  private static final class ViewModelCImpl extends AdVideoApp_HiltComponents.ViewModelC {
    /**
     * Stored so that case 37 of the switching provider can hand it to WheelViewModel.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed into every switching provider so that a case can read this component's own state,
     * namely savedStateHandle.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * None of the 41 view model providers is wrapped in DoubleCheck, so every get() constructs a
     * new view model; keeping an instance alive is left to the owner's ViewModelStore.
     */
    private Provider<ActivityNavigationViewModel> activityNavigationViewModelProvider;

    private Provider<AdCheckinViewModel> adCheckinViewModelProvider;

    private Provider<AdViewModel> adViewModelProvider;

    private Provider<AppEntryGateViewModel> appEntryGateViewModelProvider;

    private Provider<CleanCardViewModel> cleanCardViewModelProvider;

    private Provider<CouponsViewModel> couponsViewModelProvider;

    private Provider<DuomiViewModel> duomiViewModelProvider;

    private Provider<EditProfileViewModel> editProfileViewModelProvider;

    private Provider<FeedAdViewModel> feedAdViewModelProvider;

    private Provider<FeedbackViewModel> feedbackViewModelProvider;

    private Provider<HelpCenterViewModel> helpCenterViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<InviteBindingGateViewModel> inviteBindingGateViewModelProvider;

    private Provider<InviteLinkViewModel> inviteLinkViewModelProvider;

    private Provider<InviteViewModel> inviteViewModelProvider;

    private Provider<LegalDocumentViewModel> legalDocumentViewModelProvider;

    private Provider<LoginPermissionsViewModel> loginPermissionsViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MessageDetailViewModel> messageDetailViewModelProvider;

    private Provider<MessageViewModel> messageViewModelProvider;

    private Provider<MyIncomeViewModel> myIncomeViewModelProvider;

    private Provider<MyPromotionViewModel> myPromotionViewModelProvider;

    private Provider<NewcomerRewardViewModel> newcomerRewardViewModelProvider;

    private Provider<PageAdViewModel> pageAdViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<PromotionViewModel> promotionViewModelProvider;

    private Provider<PromotionWalletViewModel> promotionWalletViewModelProvider;

    private Provider<QuizViewModel> quizViewModelProvider;

    private Provider<RedPacketViewModel> redPacketViewModelProvider;

    private Provider<RewardReceiptAdViewModel> rewardReceiptAdViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SimPhoneViewModel> simPhoneViewModelProvider;

    private Provider<StartupAdViewModel> startupAdViewModelProvider;

    private Provider<StartupPopupViewModel> startupPopupViewModelProvider;

    private Provider<SystemViewModel> systemViewModelProvider;

    private Provider<TransactionViewModel> transactionViewModelProvider;

    private Provider<UnifiedTransactionsViewModel> unifiedTransactionsViewModelProvider;

    private Provider<WheelViewModel> wheelViewModelProvider;

    private Provider<WithdrawRecordsViewModel> withdrawRecordsViewModelProvider;

    private Provider<WithdrawViewModel> withdrawViewModelProvider;

    private Provider<XianwanViewModel> xianwanViewModelProvider;

    /**
     * The singleton and retained references must be assigned before initialize runs, because the
     * switching providers capture them at creation.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Runs last, after savedStateHandle is set, so a provider that later reads
      // viewModelCImpl.savedStateHandle finds it non-null.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Gives each view model its own switch id, 0 to 40, in the same alphabetical order used by the
     * key set and the map. The id, not the field, picks the constructor in SwitchingProvider.get,
     * so a wrong id would silently build the wrong class and fail at the cast site.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Creating the provider does no work; the view model is only constructed when Hilt calls
      // get().
      this.activityNavigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.adCheckinViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.adViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.appEntryGateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.cleanCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.couponsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.duomiViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.editProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.feedAdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.feedbackViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.helpCenterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.inviteBindingGateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.inviteLinkViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.inviteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.legalDocumentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.loginPermissionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.messageDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.messageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.myIncomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.myPromotionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.newcomerRewardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.pageAdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.promotionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.promotionWalletViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.quizViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.redPacketViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.rewardReceiptAdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.simPhoneViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.startupAdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.startupPopupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.systemViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.transactionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.unifiedTransactionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.wheelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.withdrawRecordsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.withdrawViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.xianwanViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
    }

    /**
     * Hilt looks up the requested class's fully qualified name here and calls that provider's
     * get(); a class missing from this map cannot be created even if its key is in the set.
     */
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Each raw (Provider) cast drops the specific view model type parameter so the provider fits
      // the map's Provider<ViewModel> value type; the unchecked cast is sound only because each
      // string names exactly the class its provider builds. The 41 passed to newMapBuilder is the
      // expected entry count.
      return MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(41).put("com.evbetor.ugnix.ui.screens.engagement.ActivityNavigationViewModel", ((Provider) activityNavigationViewModelProvider)).put("com.evbetor.ugnix.ui.screens.engagement.AdCheckinViewModel", ((Provider) adCheckinViewModelProvider)).put("com.evbetor.ugnix.ads.manager.AdViewModel", ((Provider) adViewModelProvider)).put("com.evbetor.ugnix.ui.screens.risk.AppEntryGateViewModel", ((Provider) appEntryGateViewModelProvider)).put("com.evbetor.ugnix.cleancard.CleanCardViewModel", ((Provider) cleanCardViewModelProvider)).put("com.evbetor.ugnix.ui.screens.coupons.CouponsViewModel", ((Provider) couponsViewModelProvider)).put("com.evbetor.ugnix.ui.screens.duomi.DuomiViewModel", ((Provider) duomiViewModelProvider)).put("com.evbetor.ugnix.ui.screens.settings.EditProfileViewModel", ((Provider) editProfileViewModelProvider)).put("com.evbetor.ugnix.ui.components.FeedAdViewModel", ((Provider) feedAdViewModelProvider)).put("com.evbetor.ugnix.ui.screens.feedback.FeedbackViewModel", ((Provider) feedbackViewModelProvider)).put("com.evbetor.ugnix.ui.screens.help.HelpCenterViewModel", ((Provider) helpCenterViewModelProvider)).put("com.evbetor.ugnix.ui.screens.home.HomeViewModel", ((Provider) homeViewModelProvider)).put("com.evbetor.ugnix.ui.navigation.InviteBindingGateViewModel", ((Provider) inviteBindingGateViewModelProvider)).put("com.evbetor.ugnix.ui.navigation.InviteLinkViewModel", ((Provider) inviteLinkViewModelProvider)).put("com.evbetor.ugnix.ui.screens.invite.InviteViewModel", ((Provider) inviteViewModelProvider)).put("com.evbetor.ugnix.ui.screens.settings.LegalDocumentViewModel", ((Provider) legalDocumentViewModelProvider)).put("com.evbetor.ugnix.permissions.LoginPermissionsViewModel", ((Provider) loginPermissionsViewModelProvider)).put("com.evbetor.ugnix.ui.screens.login.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.evbetor.ugnix.ui.screens.message.MessageDetailViewModel", ((Provider) messageDetailViewModelProvider)).put("com.evbetor.ugnix.ui.screens.message.MessageViewModel", ((Provider) messageViewModelProvider)).put("com.evbetor.ugnix.ui.screens.promotion.MyIncomeViewModel", ((Provider) myIncomeViewModelProvider)).put("com.evbetor.ugnix.ui.screens.promotion.MyPromotionViewModel", ((Provider) myPromotionViewModelProvider)).put("com.evbetor.ugnix.ui.screens.newcomer.NewcomerRewardViewModel", ((Provider) newcomerRewardViewModelProvider)).put("com.evbetor.ugnix.ui.components.PageAdViewModel", ((Provider) pageAdViewModelProvider)).put("com.evbetor.ugnix.ui.screens.profile.ProfileViewModel", ((Provider) profileViewModelProvider)).put("com.evbetor.ugnix.ui.screens.promotion.PromotionViewModel", ((Provider) promotionViewModelProvider)).put("com.evbetor.ugnix.ui.screens.promotion.PromotionWalletViewModel", ((Provider) promotionWalletViewModelProvider)).put("com.evbetor.ugnix.ui.screens.engagement.QuizViewModel", ((Provider) quizViewModelProvider)).put("com.evbetor.ugnix.ui.screens.engagement.RedPacketViewModel", ((Provider) redPacketViewModelProvider)).put("com.evbetor.ugnix.ui.components.RewardReceiptAdViewModel", ((Provider) rewardReceiptAdViewModelProvider)).put("com.evbetor.ugnix.ui.screens.settings.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("com.evbetor.ugnix.sim.SimPhoneViewModel", ((Provider) simPhoneViewModelProvider)).put("com.evbetor.ugnix.ui.screens.splash.StartupAdViewModel", ((Provider) startupAdViewModelProvider)).put("com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel", ((Provider) startupPopupViewModelProvider)).put("com.evbetor.ugnix.ui.screens.system.SystemViewModel", ((Provider) systemViewModelProvider)).put("com.evbetor.ugnix.ui.screens.transaction.TransactionViewModel", ((Provider) transactionViewModelProvider)).put("com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsViewModel", ((Provider) unifiedTransactionsViewModelProvider)).put("com.evbetor.ugnix.ui.screens.engagement.WheelViewModel", ((Provider) wheelViewModelProvider)).put("com.evbetor.ugnix.ui.screens.withdraw.WithdrawRecordsViewModel", ((Provider) withdrawRecordsViewModelProvider)).put("com.evbetor.ugnix.ui.screens.withdraw.WithdrawViewModel", ((Provider) withdrawViewModelProvider)).put("com.evbetor.ugnix.ui.screens.xianwan.XianwanViewModel", ((Provider) xianwanViewModelProvider)).build();
    }

    /**
     * Empty, so no view model here is created through an assisted factory; all of them go through
     * the provider map.
     */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return Collections.<String, Object>emptyMap();
    }

    /**
     * One class stands in for all 41 view model providers; the integer id chosen at construction
     * selects which constructor get() runs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction and valid only from 0 to 40; any other value reaches the default
       * branch.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each call builds a fresh object. For example, id 37 constructs a new WheelViewModel from
       * the shared ApiService, the shared QuizRewardAdGateway and this component's
       * SavedStateHandle.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are resolved at call time, so a singleton not yet built is constructed here
        // on first use, through its DoubleCheck provider.
        switch (id) {
          case 0: // com.evbetor.ugnix.ui.screens.engagement.ActivityNavigationViewModel 
          // The context comes from ApplicationContextModule, which is read on each call rather
          // than cached in this component.
          return (T) new ActivityNavigationViewModel(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.evbetor.ugnix.ui.screens.engagement.AdCheckinViewModel 
          // Receives singleton instances, so state held in the transfer repository or quiz ad
          // gateway is shared with the other view models that use them.
          return (T) new AdCheckinViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.wechatTransferRepositoryProvider.get(), singletonCImpl.quizRewardAdGatewayProvider.get());

          case 2: // com.evbetor.ugnix.ads.manager.AdViewModel 
          // adManager() builds a new AdManager on each call, so this view model does not share an
          // AdManager with the feed, page, receipt or startup ad view models, although their
          // dependencies inside are the same singletons.
          return (T) new AdViewModel(singletonCImpl.adManager(), singletonCImpl.provideApiServiceProvider.get());

          case 3: // com.evbetor.ugnix.ui.screens.risk.AppEntryGateViewModel 
          // Depends only on the singleton DeviceRiskGate, the same instance the application and
          // the HTTP client receive.
          return (T) new AppEntryGateViewModel(singletonCImpl.deviceRiskGateProvider.get());

          case 4: // com.evbetor.ugnix.cleancard.CleanCardViewModel 
          return (T) new CleanCardViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.cleanCardRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.evbetor.ugnix.ui.screens.coupons.CouponsViewModel 
          return (T) new CouponsViewModel(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.evbetor.ugnix.ui.screens.duomi.DuomiViewModel 
          return (T) new DuomiViewModel(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.evbetor.ugnix.ui.screens.settings.EditProfileViewModel 
          // Gets the shared UserRepository, so profile edits are visible through the same instance
          // to the other view models that use it.
          return (T) new EditProfileViewModel(singletonCImpl.userRepositoryProvider.get());

          case 8: // com.evbetor.ugnix.ui.components.FeedAdViewModel 
          return (T) new FeedAdViewModel(singletonCImpl.adManager());

          case 9: // com.evbetor.ugnix.ui.screens.feedback.FeedbackViewModel 
          return (T) new FeedbackViewModel(singletonCImpl.feedbackRepositoryProvider.get());

          case 10: // com.evbetor.ugnix.ui.screens.help.HelpCenterViewModel 
          return (T) new HelpCenterViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 11: // com.evbetor.ugnix.ui.screens.home.HomeViewModel 
          return (T) new HomeViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 12: // com.evbetor.ugnix.ui.navigation.InviteBindingGateViewModel 
          return (T) new InviteBindingGateViewModel(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.evbetor.ugnix.ui.navigation.InviteLinkViewModel 
          return (T) new InviteLinkViewModel(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.evbetor.ugnix.ui.screens.invite.InviteViewModel 
          return (T) new InviteViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 15: // com.evbetor.ugnix.ui.screens.settings.LegalDocumentViewModel 
          return (T) new LegalDocumentViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 16: // com.evbetor.ugnix.permissions.LoginPermissionsViewModel 
          return (T) new LoginPermissionsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.simPhoneRepositoryProvider.get());

          case 17: // com.evbetor.ugnix.ui.screens.login.LoginViewModel 
          // Has the most dependencies of any view model here: ApiService, the account repository,
          // four analytics trackers and the application context, all singletons apart from the
          // context.
          return (T) new LoginViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.wechatAccountRepositoryProvider.get(), singletonCImpl.dataNexusTrackerProvider.get(), singletonCImpl.oceanEngineTrackerProvider.get(), singletonCImpl.kwaiMonitorTrackerProvider.get(), singletonCImpl.solarEngineTrackerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // com.evbetor.ugnix.ui.screens.message.MessageDetailViewModel 
          return (T) new MessageDetailViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 19: // com.evbetor.ugnix.ui.screens.message.MessageViewModel 
          return (T) new MessageViewModel(singletonCImpl.userRepositoryProvider.get());

          case 20: // com.evbetor.ugnix.ui.screens.promotion.MyIncomeViewModel 
          return (T) new MyIncomeViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 21: // com.evbetor.ugnix.ui.screens.promotion.MyPromotionViewModel 
          return (T) new MyPromotionViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 22: // com.evbetor.ugnix.ui.screens.newcomer.NewcomerRewardViewModel 
          return (T) new NewcomerRewardViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.redPacketAdGatewayProvider.get());

          case 23: // com.evbetor.ugnix.ui.components.PageAdViewModel 
          return (T) new PageAdViewModel(singletonCImpl.adManager());

          case 24: // com.evbetor.ugnix.ui.screens.profile.ProfileViewModel 
          // Receives four repositories; the transfer repository already holds its own reference to
          // the same mini-withdraw repository passed here.
          return (T) new ProfileViewModel(singletonCImpl.wechatAccountRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.miniWithdrawRepositoryProvider.get(), singletonCImpl.wechatTransferRepositoryProvider.get());

          case 25: // com.evbetor.ugnix.ui.screens.promotion.PromotionViewModel 
          return (T) new PromotionViewModel(singletonCImpl.userRepositoryProvider.get());

          case 26: // com.evbetor.ugnix.ui.screens.promotion.PromotionWalletViewModel 
          // Mixes ApiService, three repositories and the application context; constructing it may
          // cause the first creation of any of those singletons.
          return (T) new PromotionWalletViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.miniWithdrawRepositoryProvider.get(), singletonCImpl.wechatTransferRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.evbetor.ugnix.ui.screens.engagement.QuizViewModel 
          return (T) new QuizViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.quizRewardAdGatewayProvider.get());

          case 28: // com.evbetor.ugnix.ui.screens.engagement.RedPacketViewModel 
          return (T) new RedPacketViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.redPacketAdGatewayProvider.get());

          case 29: // com.evbetor.ugnix.ui.components.RewardReceiptAdViewModel 
          return (T) new RewardReceiptAdViewModel(singletonCImpl.adManager());

          case 30: // com.evbetor.ugnix.ui.screens.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 31: // com.evbetor.ugnix.sim.SimPhoneViewModel 
          return (T) new SimPhoneViewModel(singletonCImpl.simPhoneRepositoryProvider.get());

          case 32: // com.evbetor.ugnix.ui.screens.splash.StartupAdViewModel 
          // Combines a fresh AdManager with singletons; the CleanCardRepository passed here is the
          // same instance AdManager receives internally.
          return (T) new StartupAdViewModel(singletonCImpl.adManager(), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.cleanCardRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel 
          return (T) new StartupPopupViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 34: // com.evbetor.ugnix.ui.screens.system.SystemViewModel 
          return (T) new SystemViewModel(singletonCImpl.systemRepositoryProvider.get());

          case 35: // com.evbetor.ugnix.ui.screens.transaction.TransactionViewModel 
          return (T) new TransactionViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 36: // com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsViewModel 
          return (T) new UnifiedTransactionsViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.wechatTransferRepositoryProvider.get());

          case 37: // com.evbetor.ugnix.ui.screens.engagement.WheelViewModel 
          // The only case that reads state from the view model component itself instead of the
          // singleton graph.
          return (T) new WheelViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.quizRewardAdGatewayProvider.get(), viewModelCImpl.savedStateHandle);

          case 38: // com.evbetor.ugnix.ui.screens.withdraw.WithdrawRecordsViewModel 
          return (T) new WithdrawRecordsViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.wechatTransferRepositoryProvider.get());

          case 39: // com.evbetor.ugnix.ui.screens.withdraw.WithdrawViewModel 
          return (T) new WithdrawViewModel(singletonCImpl.withdrawRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 40: // com.evbetor.ugnix.ui.screens.xianwan.XianwanViewModel 
          return (T) new XianwanViewModel(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only for an id outside 0 to 40, none of which are assigned in initialize; the
          // error carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-retained component: one per SavedStateHandleHolder, parent to activity and view model
   * components, exposing a memoized ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedCImpl extends AdVideoApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * DoubleCheck-wrapped, so every call to getActivityRetainedLifecycle on this component returns
     * the same lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * The holder argument is required by the builder contract; only the singleton reference is
     * kept in a field.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Wraps id 0 in DoubleCheck so the lifecycle is created on first request and reused for the
      // life of this component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Lazily creates the lifecycle on first call; later calls return the cached object.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Id-switched provider for the retained scope; only id 0 is ever used here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // There is a single case, so any id other than 0 ends in AssertionError.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to Hilt's own lifecycle module; uniqueness per component comes from the
          // DoubleCheck wrapper, not from this call.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Guards against an id never assigned in initialize.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component: linked only to the singleton graph, with no bindings of its own shown.
   */
  private static final class ServiceCImpl extends AdVideoApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root component: owns every singleton-scoped provider, the application context module,
   * AdManager construction and application field injection.
   */
  private static final class SingletonCImpl extends AdVideoApp_HiltComponents.SingletonC {
    /**
     * The single source of the application context; every context-taking binding reads it through
     * ApplicationContextModule_ProvideContextFactory.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each singleton provider is assigned once in initialize and then reused; the object behind it
     * is built on the first get().
     */
    private Provider<DeviceRiskGate> deviceRiskGateProvider;

    private Provider<QuizRewardAdGateway> quizRewardAdGatewayProvider;

    private Provider<RedPacketAdGateway> redPacketAdGatewayProvider;

    /**
     * Read only by the application injector; its first get() builds an AdManager and through it
     * most of the ad stack.
     */
    private Provider<SdkRewardBridge> sdkRewardBridgeProvider;

    private Provider<AdValueTelemetry> adValueTelemetryProvider;

    private Provider<RewardConfirmationService> rewardConfirmationServiceProvider;

    private Provider<DataNexusTracker> dataNexusTrackerProvider;

    private Provider<OceanEngineTracker> oceanEngineTrackerProvider;

    private Provider<SolarEngineTracker> solarEngineTrackerProvider;

    private Provider<KwaiMonitorTracker> kwaiMonitorTrackerProvider;

    private Provider<UmengTracker> umengTrackerProvider;

    private Provider<CleanCardRepository> cleanCardRepositoryProvider;

    private Provider<MessageNotificationSync> messageNotificationSyncProvider;

    private Provider<SimPhoneRepository> simPhoneRepositoryProvider;

    private Provider<WechatTransferRepository> wechatTransferRepositoryProvider;

    private Provider<MiniWithdrawRepository> miniWithdrawRepositoryProvider;

    private Provider<UserRepository> userRepositoryProvider;

    private Provider<FeedbackRepository> feedbackRepositoryProvider;

    private Provider<WechatAccountRepository> wechatAccountRepositoryProvider;

    private Provider<SystemRepository> systemRepositoryProvider;

    /**
     * The network chain runs OkHttpClient, then Retrofit, then ApiService; because each step is
     * memoized, the whole app shares one client and one API instance.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<ApiService> provideApiServiceProvider;

    private Provider<RewardPreloadPolicy> rewardPreloadPolicyProvider;

    private Provider<WithdrawRepository> withdrawRepositoryProvider;

    /**
     * Stores the module before initialize, since switching providers read
     * singletonCImpl.applicationContextModule when they build objects.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Unscoped: every call builds a new AdManager from six singleton dependencies. Callers that
     * need a shared instance must hold on to the one they receive, as SdkRewardBridge does through
     * its own singleton provider.
     */
    private AdManager adManager() {
      // Argument evaluation order fixes the first-use build order: DeviceRiskGate, then ApiService
      // with its HTTP stack, then the reward, telemetry, preload and clean-card singletons.
      return new AdManager(deviceRiskGateProvider.get(), provideApiServiceProvider.get(), rewardConfirmationServiceProvider.get(), adValueTelemetryProvider.get(), rewardPreloadPolicyProvider.get(), cleanCardRepositoryProvider.get());
    }

    /**
     * Assigns all 25 singleton providers without creating anything. Field order differs from the
     * id numbers: the id passed to each SwitchingProvider decides the constructor, so ids must
     * stay unique and must match the cases in get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck memoizes the first result, giving one instance per component. Cross-references
      // such as a gateway reading deviceRiskGateProvider work because by the time any get() runs,
      // every field has been assigned.
      this.deviceRiskGateProvider = DoubleCheck.provider(new SwitchingProvider<DeviceRiskGate>(singletonCImpl, 0));
      this.quizRewardAdGatewayProvider = DoubleCheck.provider(new SwitchingProvider<QuizRewardAdGateway>(singletonCImpl, 1));
      this.redPacketAdGatewayProvider = DoubleCheck.provider(new SwitchingProvider<RedPacketAdGateway>(singletonCImpl, 2));
      this.sdkRewardBridgeProvider = DoubleCheck.provider(new SwitchingProvider<SdkRewardBridge>(singletonCImpl, 3));
      // Uses id 9 although it is assigned fifth; the switch case, not this position, decides what
      // gets built.
      this.adValueTelemetryProvider = DoubleCheck.provider(new SwitchingProvider<AdValueTelemetry>(singletonCImpl, 9));
      this.rewardConfirmationServiceProvider = DoubleCheck.provider(new SwitchingProvider<RewardConfirmationService>(singletonCImpl, 7));
      this.dataNexusTrackerProvider = DoubleCheck.provider(new SwitchingProvider<DataNexusTracker>(singletonCImpl, 14));
      this.oceanEngineTrackerProvider = DoubleCheck.provider(new SwitchingProvider<OceanEngineTracker>(singletonCImpl, 13));
      this.solarEngineTrackerProvider = DoubleCheck.provider(new SwitchingProvider<SolarEngineTracker>(singletonCImpl, 10));
      this.kwaiMonitorTrackerProvider = DoubleCheck.provider(new SwitchingProvider<KwaiMonitorTracker>(singletonCImpl, 8));
      this.umengTrackerProvider = DoubleCheck.provider(new SwitchingProvider<UmengTracker>(singletonCImpl, 15));
      this.cleanCardRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CleanCardRepository>(singletonCImpl, 12));
      this.messageNotificationSyncProvider = DoubleCheck.provider(new SwitchingProvider<MessageNotificationSync>(singletonCImpl, 16));
      this.simPhoneRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SimPhoneRepository>(singletonCImpl, 17));
      this.wechatTransferRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WechatTransferRepository>(singletonCImpl, 18));
      this.miniWithdrawRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MiniWithdrawRepository>(singletonCImpl, 19));
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 20));
      this.feedbackRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FeedbackRepository>(singletonCImpl, 21));
      this.wechatAccountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WechatAccountRepository>(singletonCImpl, 22));
      this.systemRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SystemRepository>(singletonCImpl, 23));
      // The client must exist before Retrofit (id 5) and ApiService (id 4), but lazy memoization
      // resolves that on demand, so assigning the client provider first is not required.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 6));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 5));
      // The binding most others depend on. Tracing a first get(): id 4 asks Retrofit (id 5), which
      // asks the client (id 6), which asks DeviceRiskGate (id 0), which needs only the context;
      // later gets reuse all four.
      this.provideApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(singletonCImpl, 4));
      this.rewardPreloadPolicyProvider = DoubleCheck.provider(new SwitchingProvider<RewardPreloadPolicy>(singletonCImpl, 11));
      this.withdrawRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WithdrawRepository>(singletonCImpl, 24));
    }

    /**
     * Entry point Hilt calls for the application instance; the work happens in injectAdVideoApp2.
     */
    @Override
    public void injectAdVideoApp(AdVideoApp adVideoApp) {
      injectAdVideoApp2(adVideoApp);
    }

    /**
     * Empty, so no contribution changes Hilt's default fragment context behavior.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call starts a new retained component under this singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call starts a new service component under this singleton.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets eleven singleton fields on the application, in this order. Since each get() may build
     * its chain, calling this method triggers most of the graph's construction at application
     * start, including the network stack.
     */
    private AdVideoApp injectAdVideoApp2(AdVideoApp instance) {
      // Built first and needs only the context; the two gateways injected next reuse this
      // instance.
      AdVideoApp_MembersInjector.injectRiskGate(instance, deviceRiskGateProvider.get());
      AdVideoApp_MembersInjector.injectQuizAds(instance, quizRewardAdGatewayProvider.get());
      AdVideoApp_MembersInjector.injectRedPacketAds(instance, redPacketAdGatewayProvider.get());
      // This get() runs adManager(), which pulls ApiService, RewardConfirmationService,
      // AdValueTelemetry, RewardPreloadPolicy and CleanCardRepository into existence if they are
      // not built yet.
      AdVideoApp_MembersInjector.injectSdkBridge(instance, sdkRewardBridgeProvider.get());
      AdVideoApp_MembersInjector.injectAdTelemetry(instance, adValueTelemetryProvider.get());
      AdVideoApp_MembersInjector.injectDataNexus(instance, dataNexusTrackerProvider.get());
      AdVideoApp_MembersInjector.injectOceanEngine(instance, oceanEngineTrackerProvider.get());
      AdVideoApp_MembersInjector.injectSolarEngine(instance, solarEngineTrackerProvider.get());
      AdVideoApp_MembersInjector.injectKwaiMonitor(instance, kwaiMonitorTrackerProvider.get());
      AdVideoApp_MembersInjector.injectUmeng(instance, umengTrackerProvider.get());
      AdVideoApp_MembersInjector.injectCleanCard(instance, cleanCardRepositoryProvider.get());
      return instance;
    }

    /**
     * Id-switched provider for all singleton bindings, numbered 0 to 24; scoping comes from the
     * DoubleCheck wrapper in initialize, not from this class.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Builds the object for this provider's id, fetching dependencies through the component's
       * memoized providers so that shared dependencies resolve to single instances.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids form a dependency graph without cycles: DeviceRiskGate needs only the context, the
        // HTTP chain needs DeviceRiskGate, and the remaining bindings build on ApiService.
        switch (id) {
          case 0: // com.evbetor.ugnix.ads.DeviceRiskGate 
          // The root of the graph's dependencies: it relies on nothing beyond the application
          // context.
          return (T) new DeviceRiskGate(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.evbetor.ugnix.ads.QuizRewardAdGateway 
          // Shares the single DeviceRiskGate with the red-packet gateway, the HTTP client and
          // AdManager.
          return (T) new QuizRewardAdGateway(singletonCImpl.deviceRiskGateProvider.get());

          case 2: // com.evbetor.ugnix.ads.RedPacketAdGateway 
          return (T) new RedPacketAdGateway(singletonCImpl.deviceRiskGateProvider.get());

          case 3: // com.evbetor.ugnix.ads.SdkRewardBridge 
          // Gets its own AdManager from adManager(); because this provider is memoized, that
          // AdManager lives as long as the singleton bridge.
          return (T) new SdkRewardBridge(singletonCImpl.adManager());

          case 4: // com.evbetor.ugnix.data.api.ApiService 
          // Built from the memoized Retrofit, so repeated ApiService requests never rebuild the
          // HTTP stack.
          return (T) NetworkModule_ProvideApiServiceFactory.provideApiService(singletonCImpl.provideRetrofitProvider.get());

          case 5: // retrofit2.Retrofit 
          // Receives the shared OkHttpClient; the Retrofit instance is then cached by its
          // DoubleCheck wrapper.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get());

          case 6: // okhttp3.OkHttpClient 
          // The client takes DeviceRiskGate as well as the context, so building any API-backed
          // binding first builds the risk gate.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.deviceRiskGateProvider.get());

          case 7: // com.evbetor.ugnix.ads.RewardConfirmationService 
          // Depends on a tracker that itself needs ApiService; both resolve to memoized
          // singletons, so this adds no extra HTTP stack.
          return (T) new RewardConfirmationService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.kwaiMonitorTrackerProvider.get());

          case 8: // com.evbetor.ugnix.analytics.KwaiMonitorTracker 
          return (T) new KwaiMonitorTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get());

          case 9: // com.evbetor.ugnix.ads.AdValueTelemetry 
          // Pulls in another analytics tracker as a dependency, shared with the other bindings
          // that use it.
          return (T) new AdValueTelemetry(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.solarEngineTrackerProvider.get());

          case 10: // com.evbetor.ugnix.analytics.SolarEngineTracker 
          return (T) new SolarEngineTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get());

          case 11: // com.evbetor.ugnix.ads.RewardPreloadPolicy 
          return (T) new RewardPreloadPolicy(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get());

          case 12: // com.evbetor.ugnix.cleancard.CleanCardRepository 
          // Needs three trackers plus ApiService and the context; the first get() here may build
          // all of them.
          return (T) new CleanCardRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.oceanEngineTrackerProvider.get(), singletonCImpl.kwaiMonitorTrackerProvider.get(), singletonCImpl.solarEngineTrackerProvider.get());

          case 13: // com.evbetor.ugnix.analytics.OceanEngineTracker 
          return (T) new OceanEngineTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get());

          case 14: // com.evbetor.ugnix.analytics.DataNexusTracker 
          return (T) new DataNexusTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get());

          case 15: // com.evbetor.ugnix.analytics.UmengTracker 
          return (T) new UmengTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // com.evbetor.ugnix.notifications.MessageNotificationSync 
          return (T) new MessageNotificationSync(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get());

          case 17: // com.evbetor.ugnix.sim.SimPhoneRepository 
          return (T) new SimPhoneRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get());

          case 18: // com.evbetor.ugnix.data.auth.WechatTransferRepository 
          // Holds the same MiniWithdrawRepository instance that is handed directly to
          // ProfileViewModel and PromotionWalletViewModel.
          return (T) new WechatTransferRepository(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.miniWithdrawRepositoryProvider.get());

          case 19: // com.evbetor.ugnix.data.auth.MiniWithdrawRepository 
          return (T) new MiniWithdrawRepository(singletonCImpl.provideApiServiceProvider.get());

          case 20: // com.evbetor.ugnix.data.repository.UserRepository 
          return (T) new UserRepository(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.evbetor.ugnix.data.repository.FeedbackRepository 
          return (T) new FeedbackRepository(singletonCImpl.provideApiServiceProvider.get());

          case 22: // com.evbetor.ugnix.data.auth.WechatAccountRepository 
          return (T) new WechatAccountRepository(singletonCImpl.provideApiServiceProvider.get());

          case 23: // com.evbetor.ugnix.data.repository.SystemRepository 
          return (T) new SystemRepository(singletonCImpl.provideApiServiceProvider.get());

          case 24: // com.evbetor.ugnix.data.repository.WithdrawRepository 
          return (T) new WithdrawRepository(singletonCImpl.provideApiServiceProvider.get());

          // Reached only for an id outside 0 to 24; every id assigned in initialize has a matching
          // case above.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
