/*
 * Handles a reward callback for the rewarded ad being shown. It first checks that the callback
 * belongs to the current show, then logs it in the SDK journal. If the completion accepts the
 * reward, it builds and persists a verification report with price evidence. State is shared with
 * the other reward actions through Ref boxes, and if a close was already recorded the close
 * decision is finished at once.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardPriceEvidence
import com.evbetor.ugnix.ads.RewardSdkJournal
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

internal class RewardGrantAction(
    private val cleaned: Ref.BooleanRef,
    private val info: ATAdInfo?,
    private val shown: Ref.BooleanRef,
    private val shownId: Ref.ObjectRef<String?>,
    private val currentInfo: Ref.ObjectRef<ATAdInfo?>,
    private val journal: RewardSdkJournal,
    private val provider: TakuAdProvider,
    private val completion: RewardCompletion,
    private val report: Ref.ObjectRef<RewardVerification?>,
    private val verified: RewardVerification,
    private val trace: AdValueTrace?,
    private val closeSource: Ref.ObjectRef<String?>,
    private val saved: Ref.BooleanRef,
    private val uiReleased: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val ad: ATRewardVideoAd
) : () -> Unit {
    override fun invoke() {
            // Ignores callbacks after cleanup, before the ad is shown, with a blank show id, or
            // for another show; for example, a stored shownId "a" with info.showId "b" is ignored,
            // while a null shownId accepts any non-blank id.
            if (
                !cleaned.element &&
                info != null &&
                shown.element &&
                info.showId.isNullOrBlank().not() &&
                (shownId.element == null || shownId.element == info.showId)
            ) {
                currentInfo.element = info
                val sdkReport = journal.next(
                    "reward",
                    provider.metadata(info) + mapOf("rewardValid" to "true", "ssvTransId" to info.showId)
                )
                // Price evidence is attached only when the encrypted eCPM field is non-blank;
                // otherwise the report carries null.
                val evidence = info.rmbEncEcpmInfo
                    ?.takeIf(String::isNotBlank)
                    ?.let { RewardPriceEvidence(info.showId, info.adsourceId, it) }
                // The report is replaced and saved only when rewardArrived accepts the reward; the
                // trace below is emitted either way.
                if (completion.rewardArrived(true)) {
                    report.element = verified.copy(
                        priceEvidence = evidence,
                        ecpmObservation = provider.observation(info, "reward"),
                        sdkReward = sdkReport
                    )
                    TakuRewardLoadAction.persist(saved, report, provider)
                }
                trace?.emitRewardCallback(sdkReport, provider.observation(info, "reward"), provider.metadata(info))
                // A close that came before this reward left the decision pending, and
                // RewardCleanupAction skips that case, so it is settled here.
                if (closeSource.element != null) {
                    TakuRewardLoadAction.finishDecision(cleaned, report, provider, trace, currentInfo, closeSource, uiReleased, completion, saved, loadTimeout, closeTimer, taskObserver, observer, ad)
                }
            }
    }
}
