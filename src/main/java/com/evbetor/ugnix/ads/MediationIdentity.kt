/*
 * Remembers the first platform and app id pair claimed and rejects any later, different pair.
 */
package com.evbetor.ugnix.ads

internal class MediationIdentity {
    private var current: Pair<AdPlatform, String>? = null

    @Synchronized
    fun claim(platform: AdPlatform, appId: String) {
        // Platforms other than TAKU and TOBID are stored as GROMORE.
        val pair = when (platform) { AdPlatform.TAKU -> AdPlatform.TAKU; AdPlatform.TOBID -> AdPlatform.TOBID; else -> AdPlatform.GROMORE } to appId
        val previous = current
        check(previous == null || previous == pair) { "广告平台配置已更新，请关闭并重新打开寻宝猫" }
        current = pair
    }
}
