/*
 * Sets a banner's accessibility description, picking the text from its target key.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import com.evbetor.ugnix.data.model.CouponBanner

internal class CouponBannerSemantics(
    private val banner: CouponBanner,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Two fixed target keys get trial-specific text; every other target gets the generic
        // description.
        semantics.contentDescription = when (banner.target) {
            "xianwan" -> "进入闲玩试玩"
            "duomi" -> "进入多米试玩"
            else -> "查看领券活动"
        }
    }
}
