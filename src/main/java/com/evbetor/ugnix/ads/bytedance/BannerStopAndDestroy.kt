/*
 * Marks the banner as stopped, cancels any pending timeout job and destroys the ad.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class BannerStopAndDestroy(
    private val stopped: Ref.BooleanRef,
    private val timeout: Ref.ObjectRef<Job?>,
    private val ad: TTNativeExpressAd
) : () -> Unit {
    override fun invoke() {
        stopped.element = true
        // A null job holder is skipped. Otherwise, cancelling ends the pending timeout delay
        // before the ad is destroyed.
        timeout.element?.cancel()
        ad.destroy()
    }
}
