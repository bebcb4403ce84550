/*
 * Exposes ad loading and showing to the UI as two state flows, passing each request to the
 * injected ad manager and writing its callback results into those flows. Load calls clear the last
 * show result first, so observers never react to a previous ad's outcome. Splash loading feeds
 * both flows in one call, while reward and interstitial ads load and show in separate calls.
 * Banner and feed views report into the shared load flow, and clearing the view model destroys the
 * manager.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.data.api.ApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class AdViewModel @Inject constructor(
    private val adManager: AdManager,
    private val apiService: ApiService
) : ViewModel() {

    private val _adLoadState = MutableStateFlow<AdLoadState>(AdLoadState.Loading)
    val adLoadState: StateFlow<AdLoadState> = _adLoadState

    /**
     * Null means no show result has arrived for the current ad.
     */
    private val _adShowState = MutableStateFlow<AdShowState?>(null)
    val adShowState: StateFlow<AdShowState?> = _adShowState

    fun cancelSplash() {
        adManager.cancelSplash()
    }

    fun cancelInterstitial() {
        adManager.cancelInterstitial()
    }

    fun loadSplashAd(activity: Activity) {
        _adShowState.value = null
        adManager.loadSplashAd(
            activity,
            { _adLoadState.value = it },
            { _adShowState.value = it }
        )
    }

    fun loadRewardAd(activity: Activity, sessionId: String? = null) {
        _adShowState.value = null
        // Only reward loading resets to Loading, so other loads leave the previous load state
        // visible until the manager reports.
        _adLoadState.value = AdLoadState.Loading
        adManager.loadRewardAd(activity, sessionId) { _adLoadState.value = it }
    }

    fun showRewardAd(activity: Activity) {
        adManager.showRewardAd(activity) { _adShowState.value = it }
    }

    fun loadInterstitialAd(activity: Activity) {
        _adShowState.value = null
        adManager.loadInterstitialAd(activity) { _adLoadState.value = it }
    }

    fun showInterstitialAd(activity: Activity) {
        adManager.showInterstitialAd(activity) { _adShowState.value = it }
    }

    fun createBannerAdView(activity: Activity): View =
        adManager.createBannerAdView(activity) { _adLoadState.value = it }

    fun createFeedAdView(activity: Activity): View =
        adManager.createFeedAdView(activity) { _adLoadState.value = it }

    override fun onCleared() {
        super.onCleared()
        adManager.destroy()
    }
}
