/*
 * Suspends for TakuAdProvider.TIMEOUT_MS, then, unless the splash has ended or loaded in the
 * meantime, marks it ended, destroys this specific ad instead of whatever provider.splash holds,
 * clears provider.splash and reports the timeout failure.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.splashad.api.ATSplashAd
import com.evbetor.ugnix.ads.AdLoadState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal class TakuSplashTimeoutTask(
    private val ended: Ref.BooleanRef,
    private val loaded: Ref.BooleanRef,
    private val ad: ATSplashAd,
    private val provider: TakuAdProvider,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) {
    suspend fun execute() { delay(TakuAdProvider.TIMEOUT_MS); if (!ended.element && !loaded.element) { ended.element=true; ad.destroyAd(); provider.splash=null; onLoadStateChanged(AdLoadState.Failed("开屏广告加载超时")) } }
}
