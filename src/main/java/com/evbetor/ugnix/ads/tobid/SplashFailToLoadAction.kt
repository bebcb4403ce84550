/*
 * Handles a splash load failure, and does nothing if the splash has already ended or loaded.
 * Otherwise it marks the splash ended, calls SplashLoadAction.cleanup, logs load_failed and
 * reports a Failed load state with the provider's error text.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.windmill.sdk.splash.WMSplashAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace

import kotlin.jvm.internal.Ref

internal class SplashFailToLoadAction(private val ended: Ref.BooleanRef, private val loaded: Ref.BooleanRef, private val provider: ToBidAdProvider, private val trace: AdValueTrace, private val onLoadStateChanged: (AdLoadState) -> Unit, private val e: WindMillError?, private val ad: WMSplashAd)
    : () -> Unit {
    override fun invoke() {
        if (this.ended.element || this.loaded.element) return
        this.ended.element = true

        SplashLoadAction.cleanup(this.provider, this.ad)
        provider.emit(trace, "load_failed")
        this.onLoadStateChanged.invoke(AdLoadState.Failed(this.provider.error(this.e)))
    }
}
