/*
 * Shows the loaded reward ad after playback permissions are prepared, and reports progress through
 * the callback.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import com.evbetor.ugnix.ads.AdProvider
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.RewardAdPermissions
import java.util.concurrent.CancellationException

internal class RewardAdShowCoroutine(
    private val activity: Activity,
    private val manager: AdManager,
    private val adapter: AdProvider,
    private val onShowStateChanged: (AdShowState) -> Unit,
) {
    suspend fun run() {
        try {
            RewardAdPermissions.beforePlayback(activity)
            // Uses an identity check, so a provider replaced since loading makes this session fail
            // instead of showing.
            check(manager.providers[AdType.REWARD] === adapter) { "广告会话已失效，请重新加载" }
            adapter.showRewardAd(activity, ShowStateForwarder(onShowStateChanged))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other error becomes a Failed state, with a default message when the exception
            // has none.
            onShowStateChanged(AdShowState.Failed(e.message ?: "广告授权失败，请重试"))
        }
    }
}
