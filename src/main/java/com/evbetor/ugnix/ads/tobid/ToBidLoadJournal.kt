/*
 * Keeps a short, ordered record of load failures across ad networks, one entry per network,
 * placement and request type. Each entry is built from sanitized, length-limited text, and
 * snapshot returns a copy under the same lock.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.evbetor.ugnix.ads.AdLoadIssue
import com.evbetor.ugnix.ads.safeAdDiagnosticText

class ToBidLoadJournal {
    private val issues = LinkedHashMap<String, AdLoadIssue>()

    @Synchronized
    fun failed(windmillNetwork: String?, placementId: String?, adType: Int?, requestType: String, error: WindMillError?) {
        val diagnostics = toBidLoadDiagnostics(error)
        // A repeat failure with the same key replaces the message but keeps its place in the
        // order. Null network or placement values become the text "null" inside the key.
        issues["$windmillNetwork:$placementId:$requestType"] = AdLoadIssue(
            network = safeAdDiagnosticText(windmillNetwork, 64),
            slotId = safeAdDiagnosticText(placementId, 40),
            adType = adType?.toString().orEmpty(),
            code = error?.errorCode?.toString().orEmpty(),
            message = safeAdDiagnosticText("$requestType：${diagnostics["loadErrorMessage"].orEmpty()}", 160),
        )
        // Holds at most 12 entries; the earliest-inserted key is evicted first.
        if (issues.size > 12) issues.remove(issues.keys.first())
    }

    @Synchronized
    fun snapshot(): List<AdLoadIssue> = issues.values.toList()
}
