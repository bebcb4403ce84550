/*
 * Turns the extras of a reward callback into a flat string map for diagnostics, and checks whether
 * an observation and token are fit to serve as price evidence. Fields are copied one by one from a
 * lookup function. A source key that throws, is missing, blank or of an unsupported type is
 * skipped. Error fields fall back to second keys, and number fields are kept only if they pass a
 * digit pattern.
 */
package com.evbetor.ugnix.ads

import android.os.Bundle
import java.math.BigDecimal
import java.util.Locale

internal fun rewardSdkDiagnostics(valid: Boolean, type: Int, extra: Bundle?): Map<String, String> =
    rewardSdkPublicFields(valid, type) { extra?.get(it) }

internal fun rewardSdkPublicFields(
    valid: Boolean,
    type: Int,
    read: (String) -> Any?,
): Map<String, String> {
    // A linked map keeps entries in insertion order, so the validity and type always come first
    // and the rest follow in call order.
    val output = linkedMapOf("rewardValid" to valid.toString(), "rewardType" to type.toString())
    output.putStringField(read, "ssvEnabled", "isGroMoreServerSideVerify")
    output.putStringField(read, "adnRewardType", "rewardType")
    output.putStringField(read, "ssvTransId", "transId")
    output.putStringField(read, "ssvReason", "reason")
    output.putStringField(read, "errorCode", "errorCode")
    output.putStringField(read, "errorMessage", "errorMsg", 256)
    // The fallback key is read only when the primary one was missing, blank or of an unsupported
    // type.
    if ("errorCode" !in output) output.putStringField(read, "errorCode", "reward_extra_key_error_code")
    if ("errorMessage" !in output) {
        output.putStringField(read, "errorMessage", "reward_extra_key_error_msg", 256)
    }
    output.putStringField(read, "rewardName", "reward_extra_key_reward_name")
    output.putNumberField(read, "rewardAmount", "reward_extra_key_reward_amount", true)
    output.putNumberField(read, "rewardPropose", "reward_extra_key_reward_propose", false)
    return output
}

private fun MutableMap<String, String>.putStringField(
    read: (String) -> Any?,
    outputKey: String,
    sourceKey: String,
    maxLength: Int = 128,
) {
    // A lookup that throws counts the same as a missing key.
    val value = runCatching { read(sourceKey) }.getOrNull() ?: return
    // Any other type, such as a nested bundle or an array, is dropped.
    if (value !is String && value !is Number && value !is Boolean) return
    val text = value.toString()
    if (text.isBlank()) return
    put(outputKey, safeAdDiagnosticText(text, maxLength))
}

private fun MutableMap<String, String>.putNumberField(
    read: (String) -> Any?,
    outputKey: String,
    sourceKey: String,
    integerOnly: Boolean,
) {
    val value = runCatching { read(sourceKey) }.getOrNull() ?: return
    if (value !is Number) return
    val text =
        runCatching { BigDecimal(value.toString()).stripTrailingZeros().toPlainString() }
            .getOrNull() ?: return
    // Negative values fail because the pattern has no sign. Values of more than ten integer digits
    // also fail. With integerOnly set, "10.5" is rejected.
    val valid =
        if (integerOnly) {
            text.matches(Regex("[0-9]{1,10}"))
        } else {
            text.matches(Regex("[0-9]{1,10}(\\.[0-9]{1,9})?"))
        }
    if (valid) put(outputKey, text)
}

internal fun rewardPriceEvidence(
    observation: RewardEcpmObservation?,
    rsInfo: String?,
): RewardPriceEvidence? {
    // Evidence is produced only for the listed network names, matched after trimming and
    // lowercasing.
    val adnName = observation?.sdkName?.trim()?.lowercase(Locale.ROOT) ?: return null
    if (adnName !in setOf("pangle", "csj", "bytedance", "穿山甲", "字节跳动")) return null
    val requestId = observation.requestId ?: return null
    val slotId = observation.slotId ?: return null
    val token = rsInfo ?: return null
    // The token must look like base64, be at most 1024 characters long and carry at most two
    // padding characters.
    val safe =
        requestId.matches(Regex("[A-Za-z0-9-]{8,100}")) &&
            slotId.matches(Regex("[0-9]{1,20}")) &&
            token.length <= 1024 &&
            token.matches(Regex("[A-Za-z0-9+/]+={0,2}"))
    return if (safe) RewardPriceEvidence(requestId, slotId, token) else null
}
