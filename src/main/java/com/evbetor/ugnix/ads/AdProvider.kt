/*
 * Defines the contract each ad platform implements: one-time setup, then load-and-show flows for
 * splash, interstitial and reward ads, plus view factories for banner, feed and draw ads. Results
 * come back through the AdLoadState and AdShowState callbacks passed into each call. The
 * interstitial and reward show methods take no placement id, so the ad they show comes from the
 * implementation's own state.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import android.view.View

interface AdProvider {
    val platform: AdPlatform

    fun initialize(activity: Activity, appId: String)

    /**
     * The default ignores the options, null included, so only providers that use them need to
     * override it.
     */
    fun configureSdk(options: GromoreSdkOptions?) {}

    fun constrainRewardTaskDeadline(deadline: Long) {}

    fun loadSplashAd(
        activity: Activity,
        placementId: String,
        onLoadStateChanged: (AdLoadState) -> Unit,
        onShowStateChanged: (AdShowState) -> Unit,
    )

    fun loadInterstitialAd(
        activity: Activity,
        placementId: String,
        onLoadStateChanged: (AdLoadState) -> Unit,
    )

    fun showInterstitialAd(activity: Activity, onShowStateChanged: (AdShowState) -> Unit)

    fun createBannerAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View?

    fun createFeedAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View?

    fun createDrawAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        heightPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit,
    ): View?

    fun rewardSourceIdentity(): RewardSourceIdentity = RewardSourceIdentity()

    /**
     * The default does nothing and returns at once; it is a suspend function so implementations
     * can await work before returning.
     */
    suspend fun preloadRewardSession(
        activity: Activity,
        placementId: String,
        verification: RewardVerification,
    ) = Unit

    /**
     * Unlike preloadRewardSession, verification may be null here.
     */
    fun loadRewardAd(
        activity: Activity,
        placementId: String,
        verification: RewardVerification?,
        onLoadStateChanged: (AdLoadState) -> Unit,
    )

    fun showRewardAd(activity: Activity, onShowStateChanged: (AdShowState) -> Unit)

    /**
     * Any provider that does not override this reports that no reward ad is ready.
     */
    fun rewardIsReady(): Boolean = false

    fun destroy()
}
