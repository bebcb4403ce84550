/*
 * Ends a splash session as Failed when the ad cannot be presented, using the message that
 * provider.error builds from the SDK error.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.windmill.sdk.splash.WMSplashAd
import com.evbetor.ugnix.ads.AdShowState

import kotlin.jvm.internal.Ref

internal class SplashFailToPresentAction(private val provider: ToBidAdProvider, private val e: WindMillError?, private val ended: Ref.BooleanRef, private val ad: WMSplashAd)
    : () -> Unit {
    override fun invoke() {
        SplashLoadAction.end(this.ended, this.provider, this.ad, AdShowState.Failed(this.provider.error(this.e)))
    }
}
