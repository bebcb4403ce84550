/*
 * Prepares a reward ad load by validating the scene, running permission and risk checks, fetching
 * a server ad session, recording the cooldown and the verification on the manager, then asking the
 * provider to load.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import com.evbetor.ugnix.ads.AdConfigData
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdProvider
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdPermissions
import com.evbetor.ugnix.ads.RewardVerification

internal suspend fun loadRewardAdSession(
    provider: AdProvider,
    data: AdConfigData,
    scene: String?,
    activity: Activity,
    manager: AdManager,
    onLoadState: (AdLoadState) -> Unit
) {
    // A null or blank scene throws IllegalStateException before any check or network call.
    check(!scene.isNullOrBlank()) { "请从答题、红包群或签到入口观看广告" }

    RewardAdPermissions.beforePlayback(activity)
    manager.riskGate.beforeLoad(scene)

    val response = manager.api.getAdSession(scene)

    val verified: RewardVerification = checkNotNull(response.data) { "广告会话无效，请重试" }

    RewardAdCooldown.observe(verified.serverNow, verified.nextWatchAt)
    manager.loadedReward = verified

    provider.loadRewardAd(activity, data.placementId, verified, onLoadState)
}
