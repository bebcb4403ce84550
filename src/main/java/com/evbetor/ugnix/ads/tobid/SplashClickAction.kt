/*
 * Handles a splash ad click by logging a click event. If the splash has not ended and the provider
 * has no return observer, it installs one whose close callback ends the splash as Closed, and the
 * null check keeps one observer per provider.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity

import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.splash.WMSplashAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver

import kotlin.jvm.internal.Ref

internal class SplashClickAction(private val provider: ToBidAdProvider, private val trace: AdValueTrace, private val info: AdInfo, private val ended: Ref.BooleanRef, private val activity: Activity, private val ad: WMSplashAd)
    : () -> Unit {
    override fun invoke() {
        this.provider.emit(this.trace, "click", this.info)
        if (!this.ended.element && this.provider.returnObserver == null)
            this.provider.returnObserver = RewardAdReturnObserver(this.activity, onRewardedAdClosed = SplashClickClose(this.ended, this.provider, this.ad))
    }
}
