/*
 * On play start, unless cleanup has run or the UI has been released, stores the ad info and its
 * load id in shared cells and marks the ad shown. It then notifies AdDisplayCoordinator, emits
 * "show" and reports Showing.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref

internal class RewardPlayStartAction(
    private val cleaned: Ref.BooleanRef,
    private val uiReleased: Ref.BooleanRef,
    private val currentInfo: Ref.ObjectRef<AdInfo?>,
    private val info: AdInfo?,
    private val shownId: Ref.ObjectRef<String?>,
    private val shown: Ref.BooleanRef,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
) : () -> Unit {
    override fun invoke() {
        if (!cleaned.element && !uiReleased.element) {
            currentInfo.element = info
            // This is the load id that the reward action later matches callbacks against. It stays
            // null if the info or its loadId is null.
            shownId.element = info?.loadId
            shown.element = true
            AdDisplayCoordinator.shown(provider.fullToken)
            provider.emit(trace, "show", info)
            provider.fullCallback?.invoke(AdShowState.Showing)
        }
    }
}
