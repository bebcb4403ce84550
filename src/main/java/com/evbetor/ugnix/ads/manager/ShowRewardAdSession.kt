/*
 * Shows the loaded reward ad through the given provider after permission, staleness and source
 * checks. Any non-cancellation failure destroys the provider, clears the reward slot and reports
 * Failed instead of throwing.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import com.evbetor.ugnix.ads.AdProvider
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdPermissions
import java.util.concurrent.CancellationException
import retrofit2.HttpException

private suspend fun AdManager.showRewardAdSession(
    activity: Activity,
    adapter: AdProvider,
    onShowStateChanged: (AdShowState) -> Unit,
) {
    try {
        RewardAdPermissions.beforePlayback(activity)
        val currentAdapter = providers[AdType.REWARD]
        // Identity comparison means a provider replaced since the caller obtained it makes this
        // session stale.
        if (currentAdapter !== adapter) {
            throw IllegalStateException("广告会话已失效，请重新加载")
        }
        val reward = loadedReward ?: throw IllegalStateException("广告会话已失效，请重新加载")
        activateRewardSession(reward.sessionId, reward.riskReportId)
        checkRewardSource(adapter, reward)
        adapter.showRewardAd(activity, ShowStateForwarder(onShowStateChanged))
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        adapter.destroy()
        providers.remove(AdType.REWARD)
        loadedReward = null
        // HTTP errors take their message from RewardAdCooldown; others use their own message or
        // the fallback text.
        val message = if (error is HttpException) RewardAdCooldown.errorMessage(error, "广告授权失败，请重试")
        else error.message ?: "广告授权失败，请重试"
        onShowStateChanged(AdShowState.Failed(message))
    }
}
