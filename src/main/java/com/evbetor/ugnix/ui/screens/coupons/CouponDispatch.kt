/*
 * Picks which CouponActions entry to try for a jump and stops at the first one that reports
 * success.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponJump
import com.evbetor.ugnix.data.model.PromotionLink

/**
 * 跳转调度只依赖三个抽象入口，按 App、小程序、网页的优先级依次尝试。
 */

internal object CouponDispatch {
    fun open(jump: CouponJump, actions: CouponActions): Boolean {
        // When no target is usable, it returns false without calling any action.
        if (!jump.validApp && !jump.validMiniProgram && !PromotionLink.isHttps(jump.webUrl)) return false

        if (jump.validApp && actions.app(jump.appPackage, jump.appLink)) return true

        if (jump.validMiniProgram && actions.miniProgram(jump.miniProgramId, jump.miniProgramPath)) return true

        // The web URL is still tried after a valid app or mini program target failed to launch.
        return PromotionLink.isHttps(jump.webUrl) && actions.web(jump.webUrl)

    }

}
