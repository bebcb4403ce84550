package com.evbetor.ugnix.data.model

data class MeituanLinkResult(
    val platform: String = "meituan",
    val activityId: String = "",
    val appPackage: String = "com.sankuai.meituan",
    val appLink: String = "",
    val miniProgram: MeituanMiniProgram = MeituanMiniProgram(),
    val webUrl: String = "",
    val expiresAt: String = ""
) {
    /**
     * Passes the mini program's originalId, not appId, by position, so the order must match
     * CouponJump's parameters.
     */
    fun asJump(): CouponJump = CouponJump(appPackage, appLink, miniProgram.originalId, miniProgram.path, webUrl)
}
