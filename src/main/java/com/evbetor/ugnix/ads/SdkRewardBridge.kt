/*
 * Serves as both the quiz and the red-packet reward-ad provider by delegating every method to one
 * shared AdManager. Quiz and packet preloads use separate manager calls for preloading, looking up
 * the prepared session and releasing. Playback for both goes through the same playSession call.
 * Red-packet playback maps the manager's quiz result onto the matching red-packet result and keeps
 * the failure message.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import com.evbetor.ugnix.ads.manager.AdManager
import com.evbetor.ugnix.data.model.QuizAdSession
import com.evbetor.ugnix.data.model.RedPacketAdSession
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SdkRewardBridge @Inject constructor(
    private val manager: AdManager,
) : QuizRewardAdProvider, RedPacketRewardAdProvider {
    /**
     * Fixed to true for both provider roles, since one instance serves both.
     */
    override val checksDeviceBeforeLoad = true

    override fun prepare(activity: Activity, sessionId: String) =
        manager.prepareRewardSession(activity, sessionId)

    override fun releaseSession(sessionId: String) = manager.releaseRewardSession(sessionId)

    override fun preloadAnswers(activity: Activity, opportunityId: String) =
        manager.preloadQuizReward(activity, opportunityId)

    override suspend fun preparedAnswerSessionId(activity: Activity): String? =
        manager.awaitPreparedQuizSessionId(activity)

    override fun releaseAnswerPreload() = manager.releaseQuizPreload()

    override fun intentPreloadEnabled(): Boolean = manager.intentPreloadEnabled()

    override fun canWarmVisiblePacket(): Boolean = manager.canWarmVisiblePacket()

    override fun notePacketIntent() = manager.notePacketIntent()

    override fun preload(activity: Activity, opportunityId: String) =
        manager.preloadPacketReward(activity, opportunityId)

    /**
     * Non-suspending lookup. awaitPreparedSessionId below is the variant that suspends on the
     * manager.
     */
    override fun preparedSessionId(activity: Activity): String? =
        manager.preparedPacketSessionId(activity)

    override suspend fun awaitPreparedSessionId(activity: Activity): String? =
        manager.awaitPreparedPacketSessionId(activity)

    override fun releasePreload() = manager.releasePacketPreload()

    /**
     * Quiz playback passes the manager's result through unchanged.
     */
    override suspend fun show(activity: Activity, session: QuizAdSession): QuizAdResult =
        manager.playSession(activity, session.sessionId)

    /**
     * With no else branch, this when must cover every QuizAdResult case, so any new case added
     * there needs a mapping here.
     */
    override suspend fun show(activity: Activity, session: RedPacketAdSession): RedPacketAdResult =
        when (val result = manager.playSession(activity, session.sessionId)) {
            QuizAdResult.Completed -> RedPacketAdResult.Completed
            QuizAdResult.AwaitingVerification -> RedPacketAdResult.AwaitingVerification
            QuizAdResult.Closed -> RedPacketAdResult.Closed
            is QuizAdResult.Failed -> RedPacketAdResult.Failed(result.message)
        }
}
