/*
 * Handles an automatic banner refresh once BannerListener hands it to provider.main: unless the
 * banner was disposed, it re-measures the host and emits a load_ready trace event with the ad
 * info.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.InlineBannerHost
import kotlin.jvm.internal.Ref

internal class BannerAutoRefreshedAction(
    private val disposed: Ref.BooleanRef,
    private val host: InlineBannerHost,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo?,
) : () -> Unit {

    override fun invoke() {
        if (disposed.element) return
        host.refreshBannerSize()
        provider.emit(trace, "load_ready", info)
    }
}
