/*
 * Fails a splash that has neither loaded nor ended: it sets ended first so later callbacks stand
 * down, destroys and clears the provider's current splash, then reports a load-timeout failure.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.splashad.api.ATSplashAd
import com.evbetor.ugnix.ads.AdLoadState
import kotlin.jvm.internal.Ref

internal class TakuSplashLoadTimeoutAction(
    private val ended: Ref.BooleanRef,
    private val loaded: Ref.BooleanRef,
    private val provider: TakuAdProvider,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() { if(!ended.element&&!loaded.element){ ended.element=true; provider.splash?.destroyAd(); provider.splash=null; onLoadStateChanged(AdLoadState.Failed("开屏广告加载超时")) } }
}
