/*
 * Close callback for the splash return observer: it ends the splash session as AdShowState.Closed
 * through SplashLoadAction.end.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.splash.WMSplashAd
import com.evbetor.ugnix.ads.AdShowState

import kotlin.jvm.internal.Ref

internal class SplashClickClose(private val ended: Ref.BooleanRef, private val provider: ToBidAdProvider, private val ad: WMSplashAd)
    : () -> Unit {
    override fun invoke() = SplashLoadAction.end(this.ended, this.provider, this.ad, AdShowState.Closed)
}
