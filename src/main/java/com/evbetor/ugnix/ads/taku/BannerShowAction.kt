/*
 * Handles a banner impression: unless the banner was disposed, it refreshes the host's banner size
 * and emits a show trace event with the ad info.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.InlineBannerHost
import kotlin.jvm.internal.Ref

internal class BannerShowAction(
    private val disposed: Ref.BooleanRef,
    private val host: InlineBannerHost,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo?,
) : () -> Unit {

    override fun invoke() {
        if (disposed.element) return
        host.refreshBannerSize()
        provider.emit(trace, "show", info)
    }
}
