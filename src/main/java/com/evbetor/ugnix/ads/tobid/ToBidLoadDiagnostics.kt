/*
 * Builds diagnostic fields from a WindMill load error through the shared adLoadDiagnostics. When
 * the error has an extended code, it is trimmed to 32 characters and placed in front of the
 * loadErrorMessage field.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.evbetor.ugnix.ads.AdLoadIssue
import com.evbetor.ugnix.ads.adLoadDiagnostics
import com.evbetor.ugnix.ads.safeAdDiagnosticText

const val TOBID_REWARD_LOAD_TIMEOUT_MILLIS = 50_000L
const val TOBID_REWARD_PREPARATION_TIMEOUT_MILLIS = 70_000L

fun toBidLoadDiagnostics(error: WindMillError?, issues: List<AdLoadIssue> = emptyList()): Map<String, String> {
    val extra = safeAdDiagnosticText(error?.extraErrorCode, 32)
    // With no extended code, the map comes back unchanged from adLoadDiagnostics.
    return adLoadDiagnostics(error?.errorCode, error?.message, issues).toMutableMap().also { fields ->
        if (extra.isNotBlank()) fields["loadErrorMessage"] = safeAdDiagnosticText("扩展码 $extra；${fields["loadErrorMessage"].orEmpty()}")
    }
}
