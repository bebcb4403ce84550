package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.evbetor.ugnix.ads.AdLoadIssue
import com.evbetor.ugnix.ads.safeAdDiagnosticText

class ToBidLoadJournal {
    private val issues = LinkedHashMap<String, AdLoadIssue>()

    @Synchronized
    fun failed(network: String?, slotId: String?, adType: Int?, phase: String, error: WindMillError?) {
        val diagnostics = toBidLoadDiagnostics(error)
        // Keyed by network, slot and phase, so a repeat failure replaces its entry; null parts
        // appear as "null" in the key.
        issues["$network:$slotId:$phase"] = AdLoadIssue(
            network = safeAdDiagnosticText(network, 64),
            slotId = safeAdDiagnosticText(slotId, 40),
            adType = adType?.toString().orEmpty(),
            errorCode = error?.errorCode?.toString().orEmpty(),
            errorMessage = safeAdDiagnosticText("$phase：${diagnostics["loadErrorMessage"].orEmpty()}", 160),
        )
        // Keeps at most 12 issues, evicting the earliest inserted key.
        if (issues.size > 12) issues.remove(issues.keys.first())
    }

    @Synchronized
    fun snapshot(): List<AdLoadIssue> = issues.values.toList()
}
