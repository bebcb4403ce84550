/*
 * On a splash click, emits a click event and, while the splash hasn't ended, installs one return
 * observer whose return ends the splash as Closed; the null check stops repeated clicks from
 * stacking observers.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import kotlin.jvm.internal.Ref

internal class TakuSplashClickAction(
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo,
    private val ended: Ref.BooleanRef,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() { provider.emit(trace,"click",info); if(!ended.element&&provider.returnObserver==null) provider.returnObserver=RewardAdReturnObserver(activity,onReturn=TakuSplashClickReturn(ended,provider)) }
}
