/*
 * Records that an ad is showing. Unless cleanup ran or the UI was released, it stores the ad info
 * and its showId in shared cells and sets shown. It then notifies AdDisplayCoordinator with the
 * provider's token, logs "show" and sends AdShowState.Showing.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class TakuRewardPlayStartAction(
    private val cleaned: BooleanRef,
    private val uiReleased: BooleanRef,
    private val currentInfo: ObjectRef<ATAdInfo?>,
    private val info: ATAdInfo?,
    private val shownId: ObjectRef<String?>,
    private val shown: BooleanRef,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (cleaned.element || uiReleased.element) return
        // currentInfo is the cell that the close and play-failed actions later pass to close as
        // info.
        currentInfo.element = info
        // showId becomes null when info is null.
        shownId.element = info?.showId
        shown.element = true
        AdDisplayCoordinator.shown(provider.fullToken)
        provider.emit(trace, "show", info)
        provider.fullCallback?.invoke(AdShowState.Showing)
    }
}
