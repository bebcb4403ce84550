package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.interstitial.WMInterstitialAd
import com.evbetor.ugnix.ads.AdLoadState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

// Gives up on the load when the SDK has not answered within 30 seconds.
internal suspend fun interstitialTimeout(
    loading: Ref.BooleanRef,
    ad: WMInterstitialAd,
    onLoadStateChanged: (AdLoadState) -> Unit,
) {
    delay(30_000)
    // A cleared flag means the load was already settled, so the ad is left alone.
    if (!loading.element) return
    loading.element = false
    ad.destroy()
    onLoadStateChanged(AdLoadState.Failed("广告加载超时，请重试"))
}
