/*
 * Preloads a reward ad in the background for the signed-in account after startup finishes. It
 * caches the preparation on the manager only if the account, device identifier, activity and
 * display state are still valid when the request returns. Failures drop the preload silently, but
 * cancellation is rethrown.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import com.evbetor.ugnix.ads.AdDeviceIdentity
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.RewardPreparation
import com.evbetor.ugnix.ads.rewardAccountId
import com.evbetor.ugnix.data.auth.TokenStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeout

internal class PreloadUnboundRewardCoroutine(
    private val activity: Activity,
    private val manager: AdManager,
    private val entry: String,
) {
    suspend fun run() {
        try {
            AdDisplayCoordinator.awaitStartup()
            // Without an account id there is nothing to bind the reward to, so no request is made.
            val accountId = rewardAccountId(TokenStore.get(activity)) ?: return
            val oaid = AdDeviceIdentity.oaid.orEmpty()
            val preparation: RewardPreparation = withTimeout(20_000L) {
                manager.createPreparation(entry)
            }
            // Rechecked after the wait because the account, identifier or screen can change
            // meanwhile. A false result throws and is swallowed, so nothing is cached.
            check(
                accountId == preparation.verification.userId &&
                    accountId == rewardAccountId(TokenStore.get(activity)) &&
                    oaid == AdDeviceIdentity.oaid.orEmpty() &&
                    !activity.isFinishing &&
                    !activity.isDestroyed &&
                    !AdDisplayCoordinator.fullscreenActive &&
                    AdDisplayCoordinator.appResumed &&
                    !AdDisplayCoordinator.rewardPreparationBlocked &&
                    manager.playingReward == null,
            )
            manager.cacheReward(activity, preparation.verification.sessionId, preparation)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Preloading is best effort; failures are ignored.
        }
    }
}
