/*
 * Processes the SDK's reward-verification callback for one showing, given valid, type and the
 * extra bundle. It always writes an entry to rewardJournal and passes that record to valueTrace,
 * but it captures the price only while the session is open. If the session is open and either the
 * provider is alive or a close is already waiting in closeSource, it informs completion. When
 * completion accepts the reward, it freezes and saves a report. It then forwards advanced-reward
 * stages and, for a valid reward, completes any waiting close through finishAd.
 */
package com.evbetor.ugnix.ads.bytedance

import android.content.Context
import android.os.Bundle

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardDisplaySnapshot
import com.evbetor.ugnix.ads.RewardEcpmObservation
import com.evbetor.ugnix.ads.RewardPriceEvidence
import com.evbetor.ugnix.ads.RewardSdkJournal
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.advancedRewardStage
import com.evbetor.ugnix.ads.rewardSdkDiagnostics

import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref

internal class ShowRewardAdRewardArrived(
    private val valid: Boolean,
    private val type: Int,
    private val extra: Bundle?,
    private val rewardJournal: RewardSdkJournal,
    private val closed: Ref.BooleanRef,
    private val valueTrace: AdValueTrace?,
    private val ecpmObservation: Ref.ObjectRef<RewardEcpmObservation?>,
    private val displayMetadata: LinkedHashMap<String, String?>,
    private val provider: ByteDanceAdProvider,
    private val closeSource: Ref.ObjectRef<String?>,
    private val completion: RewardCompletion,
    private val frozenReport: Ref.ObjectRef<RewardVerification?>,
    private val verification: RewardVerification?,
    private val priceEvidence: Ref.ObjectRef<RewardPriceEvidence?>,
    private val callbacks: ShowRewardAdCallbacks,
    private val display: RewardDisplaySnapshot?,
    private val ad: TTRewardVideoAd,
    private val appContext: Context,
    private val reportSaved: Ref.BooleanRef,
    private val uiFinished: Ref.BooleanRef,
    private val ownedReturn: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val pendingClose: Ref.ObjectRef<Runnable?>,
    private val taskObserver: RewardTaskObserver?,
    private val ownedCleanup: Ref.ObjectRef<(() -> Unit)?>,
) : () -> Unit {
    override fun invoke() {
        // The diagnostics map is built from the raw arguments; its errorCode entry feeds the trace
        // message below and shows as empty when absent.
        val diagnostics = rewardSdkDiagnostics(valid, type, extra)
        // The journal entry is written before any closed check, so rejected or late rewards still
        // leave a record.
        val record = rewardJournal.next(if (valid) "reward" else "reward_rejected", diagnostics)
        // After a close, this callback leaves the price and eCPM cells untouched.
        if (!closed.element) {
            capturePrice(
                frozenReport,
                provider,
                display,
                displayMetadata,
                verification,
                ecpmObservation,
                priceEvidence,
                ad,
                appContext,
                "reward",
            )
        }
        // This runs even for a closed session and reads whatever eCPM observation is current at
        // that point.
        valueTrace?.emitRewardCallback(record, ecpmObservation.element, displayMetadata)
        // A destroyed provider still lets the reward through when closeSource holds any string,
        // meaning a close came first. For example, closed=false with destroyed=true proceeds if
        // closeSource is set and stops here if it is null.
        if (!closed.element &&
            (!provider.destroyed || closeSource.element != null)
        ) {
            trace(
                appContext,
                verification,
                "reward_arrived valid=$valid type=$type code=${diagnostics["errorCode"].orEmpty()}",
            )
            // The Boolean from rewardArrived decides whether a report is frozen and saved; when it
            // is false, nothing is saved here.
            if (completion.rewardArrived(valid)) {
                // The snapshot copies verification with the current price evidence, eCPM
                // observation and journal record; when verification is null, frozenReport becomes
                // null.
                frozenReport.element = verification?.copy(
                    priceEvidence = priceEvidence.element,
                    ecpmObservation = ecpmObservation.element,
                    providerDiagnostics = record,
                )
                saveReport(
                    reportSaved,
                    frozenReport,
                    provider,
                    appContext,
                    verification,
                    valueTrace,
                    ecpmObservation,
                    displayMetadata,
                )
            }
            // Stage forwarding needs three things: a valid reward, advanced rewards enabled in the
            // SDK options, and a non-null stage derived from the record. A null verification fails
            // the enabled check.
            if (valid && verification?.sdkOptions?.advancedReward?.enabled == true &&
                advancedRewardStage(record) != null
            ) {
                // A failure in onRewardStage is caught and only traced as stage_save_pending, so
                // it never blocks the close handling below.
                runCatching { provider.onRewardStage(verification, record) }
                    .onFailure { trace(appContext, verification, "stage_save_pending") }
            }
            // A close that came in before a valid reward is finished here.
            if (valid) closeSource.element?.let { source ->
                finishAd(
                    closed,
                    completion,
                    frozenReport,
                    priceEvidence,
                    uiFinished,
                    provider,
                    ecpmObservation,
                    reportSaved,
                    ownedReturn,
                    display,
                    displayMetadata,
                    verification,
                    ad,
                    appContext,
                    valueTrace,
                    pendingClose,
                    taskObserver,
                    ownedCleanup,
                    source,
                )
            }
        }
    }
}
