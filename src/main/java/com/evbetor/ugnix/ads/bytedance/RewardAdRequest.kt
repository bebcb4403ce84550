/*
 * Builds the ad slot for a rewarded video placement and puts the reward verification data into the
 * request, so the verification can be matched to this session.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.evbetor.ugnix.ads.RewardVerification
import org.json.JSONObject

fun rewardAdSlot(
    placementId: String,
    verification: RewardVerification
): AdSlot {
    // The same JSON text is attached twice: as the mediation extra "gromoreExtra" and as the
    // slot's media extra.
    val mediaExtra = JSONObject()
        .put("sessionId", verification.sessionId)
        .put("userId", verification.userId)
        .put("callbackToken", verification.callbackToken)
        .toString()
    val sdkOptions = verification.sdkOptions
    val mediation = mediationAdSlotBuilder(sdkOptions)
        .setScenarioId(verification.entryPoint)
        .setMuted(true)
        .setBidNotify(true)
        .setExtraObject("gromoreExtra", mediaExtra)
    // Reward name and amount are set together or not at all. Example: amount 100 with name "coins"
    // sets both, while amount 0 or an eleven-character name sets neither.
    sdkOptions?.rewardDisplay?.takeIf {
        it.amount in 1..99_999 &&
            it.name.isNotBlank() &&
            it.name.length <= 10
    }?.let { mediation.setRewardName(it.name).setRewardAmount(it.amount) }
    return AdSlot.Builder()
        .setCodeId(placementId)
        .setOrientation(TTAdConstant.VERTICAL)
        .setAdLoadType(TTAdLoadType.LOAD)
        .setUserID(verification.userId)
        .setMediaExtra(mediaExtra)
        .setMediationAdSlot(mediation.build())
        .build()
}
