/*
 * Handles the SDK reward callback. It checks that the callback belongs to the shown ad, judges
 * whether the reward is valid and records it in the SDK journal. For an accepted valid reward, it
 * stores and persists a verification that carries the transaction id. It then emits the reward
 * trace and, if a close source is already recorded, completes the decision through
 * RewardLoadAction.finishDecision.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardInfo
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardSdkJournal
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class RewardRewardedAction(
    private val cleaned: Ref.BooleanRef,
    private val info: AdInfo?,
    private val shown: Ref.BooleanRef,
    private val shownId: Ref.ObjectRef<String?>,
    private val currentInfo: Ref.ObjectRef<AdInfo?>,
    private val rewardInfo: WMRewardInfo?,
    private val verified: RewardVerification,
    private val journal: RewardSdkJournal,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val completion: RewardCompletion,
    private val reportVerification: Ref.ObjectRef<RewardVerification?>,
    private val closeSource: Ref.ObjectRef<String?>,
    private val saved: Ref.BooleanRef,
    private val uiReleased: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val ad: WMRewardAd,
) : () -> Unit {
    override fun invoke() {
        // The callback is accepted only after play start has marked the ad shown and only with a
        // non-blank loadId. If play start stored no id, any id passes; otherwise the ids must
        // match, so a shownId of "a" rejects a callback whose loadId is "b".
        if (!cleaned.element && info != null && shown.element && !info.loadId.isNullOrBlank() &&
            (shownId.element == null || shownId.element == info.loadId)
        ) {
            currentInfo.element = info
            val rewardTransId = rewardInfo?.trans_id
            // A reward counts only for the expected user and with a server-side transaction id
            val rewardValid = rewardInfo?.isReward == true &&
                rewardInfo.user_id == verified.userId &&
                !rewardTransId.isNullOrBlank()
            // A rejected reward is journalled too, labelled "reward_rejected" and without
            // ssvTransId, so every accepted callback leaves a record.
            val report = journal.next(
                action = if (rewardValid) "reward" else "reward_rejected",
                metadata = provider.metadata(info) + mapOf("rewardValid" to rewardValid.toString()) +
                    if (rewardValid) mapOf("ssvTransId" to rewardTransId.orEmpty()) else emptyMap(),
            )
            // Because && short-circuits, rewardArrived is never called for an invalid reward.
            if (rewardValid && completion.rewardArrived(true)) {
                // The transaction id travels in the observation.
                reportVerification.element = verified.copy(
                    ecpmObservation = provider.observation(info, "reward", rewardTransId),
                    sdkReward = report,
                )
                RewardLoadAction.persist(saved, reportVerification, provider)
            }
            // The trace gets the observation with the transaction id only when the reward is
            // valid.
            trace?.emitRewardCallback(
                report,
                if (rewardValid) provider.observation(info, "reward", rewardTransId) else provider.observation(info, "reward"),
                provider.metadata(info),
            )
            // finishDecision runs here only for a valid reward when a close source has already
            // been recorded in the shared cell; otherwise this action stops after the trace.
            if (rewardValid && closeSource.element != null) RewardLoadAction.finishDecision(
                cleaned,
                reportVerification,
                provider,
                trace,
                currentInfo,
                closeSource,
                uiReleased,
                completion,
                saved,
                loadTimeout,
                closeTimer,
                taskObserver,
                observer,
                ad,
            )
        }
    }
}
