/*
 * On splash dismissal, emits a close event with the ad info, then ends the splash as Closed
 * through the shared end routine, which is passed the ended flag.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref

internal class TakuSplashDismissAction(
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo,
    private val ended: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() { provider.emit(trace,"close",info); TakuSplashLoadAction.end(ended,provider,AdShowState.Closed) }
}
