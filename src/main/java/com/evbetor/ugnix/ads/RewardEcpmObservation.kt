/*
 * Builds a cleaned eCPM observation from raw SDK values and records whether the price was
 * available, missing or invalid. Identifiers that fail a restricted character set or the length
 * limit become null. Name and version text that is blank, too long or contains control characters
 * also becomes null.
 */
package com.evbetor.ugnix.ads

data class RewardEcpmObservation(
    val ecpm: String?,
    val captureStatus: String,
    val requestId: String?,
    val slotId: String?,
    val sdkName: String?,
    val sdkVersion: String?,
    val captureStage: String,
    val unit: String = "cny_cent_per_thousand",
) {
    companion object {
        fun capture(
            ecpm: String?,
            requestId: String?,
            slotId: String?,
            sdkName: String?,
            sdkVersion: String?,
            stage: String
        ): RewardEcpmObservation {
            val value = ecpm?.trim()
            // Allows up to 10 integer digits and an optional 1 to 9 fraction digits. "12.50"
            // passes; "1e3", "-5" and ".5" fail.
            val valid = value?.matches(Regex("[0-9]{1,10}(\\.[0-9]{1,9})?")) == true && value.length <= 20
            return RewardEcpmObservation(
                ecpm = value?.takeIf { valid },
                captureStatus = when {
                    valid -> "available"
                    // Whitespace-only input trims to empty and counts as missing, not invalid.
                    value.isNullOrEmpty() -> "missing"
                    else -> "invalid"
                },
                requestId = requestId.identifier(),
                slotId = slotId.identifier(),
                sdkName = sdkName.text(64),
                sdkVersion = sdkVersion.text(32),
                captureStage = stage
            )
        }

        /**
         * Null becomes "" and fails the pattern, so null input yields null.
         */
        private fun String?.identifier() = takeIf { Regex("[A-Za-z0-9_.:-]{1,128}").matches(it.orEmpty()) }

        private fun String?.text(max: Int) = takeIf { value -> value != null && value.isNotBlank() && value.length <= max && value.none { it.code < 32 } }
    }
}
