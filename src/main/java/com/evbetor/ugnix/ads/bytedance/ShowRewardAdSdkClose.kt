/*
 * Turns one reward-ad showing into a no-argument callback that runs closeAd with the label
 * "sdk_close". The flags, close source, pending close, owned return observer, owned cleanup,
 * frozen report, price cells and report-saved flag all come in as Ref holders. Anything closeAd
 * changes in them is visible to the show, reward and click callbacks that share the same cells.
 * Apart from that label, the class is identical to ShowRewardAdHostReturn, so a change to one
 * usually belongs in both.
 */
package com.evbetor.ugnix.ads.bytedance

import android.content.Context

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardDisplaySnapshot
import com.evbetor.ugnix.ads.RewardEcpmObservation
import com.evbetor.ugnix.ads.RewardPriceEvidence
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification

import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref

/**
 * Being a () -> Unit, an instance can be handed straight to code that expects a parameterless
 * callback.
 */
internal class ShowRewardAdSdkClose(
    private val closed: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val closeSource: Ref.ObjectRef<String?>,
    private val completion: RewardCompletion,
    private val ad: TTRewardVideoAd,
    private val taskObserver: RewardTaskObserver?,
    private val pendingClose: Ref.ObjectRef<Runnable?>,
    private val ownedReturn: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val verification: RewardVerification?,
    private val uiFinished: Ref.BooleanRef,
    private val appContext: Context,
    private val valueTrace: AdValueTrace?,
    private val ecpmObservation: Ref.ObjectRef<RewardEcpmObservation?>,
    private val displayMetadata: LinkedHashMap<String, String?>,
    private val ownedCleanup: Ref.ObjectRef<(() -> Unit)?>,
    private val frozenReport: Ref.ObjectRef<RewardVerification?>,
    private val display: RewardDisplaySnapshot?,
    private val priceEvidence: Ref.ObjectRef<RewardPriceEvidence?>,
    private val reportSaved: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
    // All captured values are passed through unchanged, in constructor order, and the trailing
    // label marks this as the SDK's own close.
    closeAd(
        closed,
        provider,
        closeSource,
        completion,
        ad,
        taskObserver,
        pendingClose,
        ownedReturn,
        verification,
        uiFinished,
        appContext,
        valueTrace,
        ecpmObservation,
        displayMetadata,
        ownedCleanup,
        frozenReport,
        display,
        priceEvidence,
        reportSaved,
        "sdk_close",
    )

    }
}
