/*
 * On the SDK show event, this logs the placement and emits a "show" value trace with the lazily
 * supplied eCPM info. It then asks the fitted banner layout to lay out again.
 */
package com.evbetor.ugnix.ads.bytedance

import android.util.Log
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.BannerContentLayout
import kotlin.jvm.internal.Ref

internal class BannerShowAction(
    private val placementId: String,
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?,
    private val fitted: Ref.ObjectRef<BannerContentLayout?>
) : () -> Unit {
    override fun invoke() {
        Log.d("AdBanner", "Banner SDK show placement=$placementId")
        valueTrace?.emit("show", shownPrice)
        // When no layout has been stored in fitted yet, the element is null and no layout request
        // is made.
        fitted.element?.requestLayout()
    }
}
