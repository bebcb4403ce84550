/*
 * Turns the rewarded video SDK's interaction callbacks into app state. Each callback body is run
 * through provider.main, writes trace and value events, and drives the RewardCompletion, the
 * show-state callback and the report holders. All mutable state sits in Ref holders that are also
 * handed to ByteDanceAdProvider helpers, so closed, uiFinished, closeSource, pendingClose,
 * frozenReport and reportSaved are read and written on both sides. onAdShow freezes the show-time
 * report. onAdClose acts only the first time it sees closed as false, and from then on the click,
 * video and reward handlers stop changing state. Both reward callbacks record a rewardJournal
 * entry before anything else decides what to do with it.
 */
package com.evbetor.ugnix.ads.bytedance

import android.content.Context
import android.os.Bundle

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardDisplaySnapshot
import com.evbetor.ugnix.ads.RewardEcpmObservation
import com.evbetor.ugnix.ads.RewardPriceEvidence
import com.evbetor.ugnix.ads.RewardSdkJournal
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.safeAdDiagnosticText

import kotlin.jvm.internal.Ref

/**
 * One instance serves a single TTRewardVideoAd. The constructor parameters are the per-show state
 * of that ad, and the same Ref instances are passed on to the provider helpers below.
 */
internal class RewardAdListener(
        private val provider: ByteDanceAdProvider,
        private val closed: Ref.BooleanRef,
        private val onShowStateChanged: (AdShowState) -> Unit,
        private val appContext: Context,
        private val verification: RewardVerification,
        private val frozenReport: Ref.ObjectRef<RewardVerification?>,
        private val display: RewardDisplaySnapshot?,
        private val displayMetadata: LinkedHashMap<String, String>,
        private val ecpmObservation: Ref.ObjectRef<RewardEcpmObservation?>,
        private val priceEvidence: Ref.ObjectRef<RewardPriceEvidence?>,
        private val ad: TTRewardVideoAd,
        private val valueTrace: AdValueTrace?,
        private val completion: RewardCompletion,
        private val uiFinished: Ref.BooleanRef,
        private val closeSource: Ref.ObjectRef<String?>,
        private val pendingClose: Ref.ObjectRef<Runnable?>,
        private val ownedReturn: Ref.ObjectRef<RewardAdReturnObserver?>,
        private val taskObserver: RewardTaskObserver,
        private val ownedCleanup: Ref.ObjectRef<(() -> Unit)?>,
        private val rewardJournal: RewardSdkJournal,
        private val reportSaved: Ref.BooleanRef,
) : TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * This handler is not guarded by closed. The trace, the frozen show report, the price evidence
     * and notifyAdShow still happen after a close, and only the Displayed state change is skipped.
     * The frozenReport set here is what onAdClose later saves instead of an abnormal report.
     */
    override fun onAdShow() {
        provider.main {
            ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "show")
            frozenReport.element = provider.freezeShowReport(verification, display, displayMetadata)
            ByteDanceAdProvider.showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "show")
            priceEvidence.element?.let { evidence -> valueTrace?.emitSdkShowPrice(verification.attemptId, evidence) }
            notifyAdShow(
                    appId = ad.appId,
                    adNetworkSlotId = ad.slotId,
                    adNetworkPlatformId = ByteDanceAdProvider.NETWORK_PLATFORM_ID,
                    impressionId = verification.attemptId,
            )
            if (!closed.element) onShowStateChanged(AdShowState.Displayed)
        }
    }

    override fun onAdVideoBarClick() {
        provider.main {
            // Clicks after close are dropped entirely, so neither notifyAdClick nor the Clicked
            // state is reported.
            if (!closed.element) {
                ByteDanceAdProvider.showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "click")
                notifyAdClick()
                onShowStateChanged(AdShowState.Clicked)
            }
        }
    }

    override fun onVideoComplete() {
        provider.main {
            if (!closed.element) {
                ByteDanceAdProvider.showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "video_complete")
                ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "video_complete")
                completion.videoComplete()
            }
        }
    }

    override fun onVideoError() {
        provider.main {
            if (!closed.element) {
                ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "video_error")
                ByteDanceAdProvider.showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "video_error")
                completion.fail()
                // Inside the !closed guard, onAdClose has not run yet, so a non-null closeSource
                // means another path recorded a close source. In that case the failed video
                // releases the stopped UI right away.
                if (closeSource.element != null) {
                    ByteDanceAdProvider.showRewardAdReleaseStoppedUi(
                            uiFinished,
                            completion,
                            pendingClose,
                            provider,
                            closed,
                            verification,
                            appContext,
                            valueTrace,
                            ecpmObservation,
                            displayMetadata,
                            ownedReturn,
                            taskObserver,
                            ownedCleanup,
                            ad,
                    )
                }
            }
        }
    }

    override fun onSkippedVideo() {
        provider.main {
            if (!closed.element) {
                ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "video_skipped")
                ByteDanceAdProvider.showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "video_skipped")
                completion.skip()
                // This is the same release as for a video error, after the completion is marked
                // skipped.
                if (closeSource.element != null) {
                    ByteDanceAdProvider.showRewardAdReleaseStoppedUi(
                            uiFinished,
                            completion,
                            pendingClose,
                            provider,
                            closed,
                            verification,
                            appContext,
                            valueTrace,
                            ecpmObservation,
                            displayMetadata,
                            ownedReturn,
                            taskObserver,
                            ownedCleanup,
                            ad,
                    )
                }
            }
        }
    }

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
        provider.main {
            // The legacy reward callback only traces and journals the reported values, with the
            // message and name passed through safeAdDiagnosticText. It never touches completion,
            // show state or the report, and it is not gated by closed.
            ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "legacy_reward_verify valid=$rewardVerify code=$errorCode")
            val report = rewardJournal.next(
                    "legacy_reward_verify",
                    mapOf(
                            "legacyRewardValid" to rewardVerify.toString(),
                            "legacyErrorCode" to errorCode.toString(),
                            "legacyErrorMessage" to safeAdDiagnosticText(errorMsg),
                            "legacyRewardName" to safeAdDiagnosticText(rewardName, 128),
                            "legacyRewardAmount" to rewardAmount.toString(),
                    ),
            )
            valueTrace?.emitRewardCallback(report, ecpmObservation.element, displayMetadata)
        }
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, bundle: Bundle) {
        provider.main {
            // The journal entry and its metadata are taken before any closed check, so a reward
            // that arrives after close is still journaled, traced and emitted.
            val report = rewardJournal.next("reward_callback", bundle.rewardVideoType(isRewardValid, rewardType))
            val diagnostics = rewardJournal.latestMetadata()
            // A reward after close is kept for diagnostics only, and no authority is resolved for
            // it.
            if (closed.element) {
                ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "reward_ignored valid=$isRewardValid type=$rewardType")
                valueTrace?.emitRewardCallback(report, ecpmObservation.element, displayMetadata, diagnostics)
                return@main
            }
            val authority = ByteDanceAdProvider.resolveReward(isRewardValid, bundle, verification)
            // closed is read again after resolveReward, so if it is true by then the resolved
            // authority is discarded rather than applied.
            if (closed.element) {
                ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "reward_after_close_ignored valid=$isRewardValid type=$rewardType")
                valueTrace?.emitRewardCallback(report, ecpmObservation.element, displayMetadata, diagnostics)
                return@main
            }
            ByteDanceAdProvider.showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "reward")
            val emitted = valueTrace?.emitRewardCallback(report, ecpmObservation.element, displayMetadata, diagnostics) ?: false
            // When valueTrace reports the reward callback as emitted, the handler stops here and
            // onRewardAuthority is not called. A null valueTrace counts as not emitted.
            if (emitted) return@main
            ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "reward_${authority.name.lowercase()} $authority")
            // The resolved authority goes on together with the shared holders, the same set the
            // close path works with.
            ByteDanceAdProvider.onRewardAuthority(authority, closed, frozenReport, display, reportSaved, uiFinished, appContext, valueTrace, ecpmObservation, displayMetadata, ownedReturn, closeSource, pendingClose, completion, taskObserver, ownedCleanup, provider, ad)
        }
    }

    override fun onAdClose() {
        provider.main {
            // closed is set first inside the guard, so a repeated close callback is ignored, and
            // every handler queued after this one sees the ad as closed.
            if (!closed.element) {
                closed.element = true
                ByteDanceAdProvider.showRewardAdTrace(appContext, verification, "close")
                // A source already recorded by another close path is kept, and only a close with
                // no earlier source is labelled "sdk_callback".
                if (closeSource.element == null) closeSource.element = "sdk_callback"
                ByteDanceAdProvider.showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "close")
                notifyAdClose()
                // The completion is marked failed and the task observer recovers on every close,
                // whether or not a reward arrived before.
                completion.fail()
                taskObserver.recoverAfterDismiss()
                // scheduleRewardPendingReturn hands any Runnable it schedules to the trailing
                // lambda, which stores it in pendingClose. The check below only sees a Runnable
                // that was stored during this call.
                ByteDanceAdProvider.scheduleRewardPendingReturn(
                        ad,
                        pendingClose,
                        appContext,
                        verification,
                        valueTrace,
                        ecpmObservation,
                        displayMetadata,
                ) { pendingClose.element = it }
                // When no pending return was scheduled, the UI is finished now, the task observer
                // is stopped and the owned cleanup runs. When one was scheduled, these steps are
                // skipped here.
                if (pendingClose.element == null) {
                    ByteDanceAdProvider.showRewardAdFinishIfSafe(
                            appContext,
                            verification,
                            valueTrace,
                            ecpmObservation,
                            displayMetadata,
                            ownedReturn,
                            provider,
                            ad,
                    )
                    taskObserver.stop()
                    // ownedCleanup is cleared before the lambda runs, so any other path that reads
                    // it afterwards finds null and cannot run it again.
                    ownedCleanup.element?.let { cleanup ->
                        ownedCleanup.element = null
                        cleanup()
                    }
                }
                // The report frozen at show time is kept. Only when onAdShow never froze one is an
                // abnormal report built from the price evidence and the close source. That source
                // is non-null here because of the default set above, so orEmpty has no effect on
                // this path.
                frozenReport.element = frozenReport.element
                        ?: ByteDanceAdProvider.freezeAbnormalReward(verification, display, priceEvidence.element, closeSource.element.orEmpty())
                // The reportSaved flag is shared with the reward path, so the report is saved at
                // most once across both paths.
                ByteDanceAdProvider.saveRewardReportOnce(reportSaved, verification, frozenReport.element, appContext)
            }
        }
    }
}
