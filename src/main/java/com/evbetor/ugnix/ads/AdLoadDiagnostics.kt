/*
 * Builds a string map of ad-load diagnostics for reporting: an error code, a message and up to 12
 * per-network issues. Free text passes through safeAdDiagnosticText, which blanks control
 * characters, replaces URLs, redacts key=value pairs for token and device-identifier names, and
 * truncates. When the SDK message is a JSON array, its objects become issues placed ahead of the
 * caller's own.
 */
package com.evbetor.ugnix.ads

import com.google.gson.Gson
import com.google.gson.JsonParser

fun safeAdDiagnosticText(value: String?, limit: Int = 256): String =
    value.orEmpty()
        .replace(Regex("[\\p{Cntrl}]"), " ")
        .replace(Regex("https?://\\S+", RegexOption.IGNORE_CASE), "[url]")
        .replace(
            Regex(
                "(?i)(callbackToken|gromoreExtra|trans_id|sign|signature|secret|token|" +
                    "api_?key|rss[-_]?key|oaid|imei|idfa|android_?id)\\s*[:=]\\s*[^ ,;]+"
            ),
            "$1=[redacted]"
        )
        .trim()
        .take(limit)

fun adLoadDiagnostics(
    code: Int? = null,
    message: String? = null,
    issues: List<AdLoadIssue> = emptyList()
): Map<String, String> {
    val diagnostics = linkedMapOf<String, String>()
    code?.let { diagnostics["loadErrorCode"] = "$it" }
    val structuredFailure = message?.trim()?.let { it.startsWith("[") || it.startsWith("{") } == true
    // A message longer than 65,536 characters, one that is not a JSON array, or one that fails to
    // parse yields no issues. Non-object elements are skipped, and a missing or non-string field
    // becomes empty.
    val nativeIssues = if (!structuredFailure || message!!.length > 65_536) emptyList()
    else runCatching {
        val array = JsonParser().parse(message).asJsonArray
        array.take(12).mapNotNull { element ->
            if (!element.isJsonObject) return@mapNotNull null
            val item = element.asJsonObject
            fun field(name: String, limit: Int): String =
                runCatching { safeAdDiagnosticText(item.get(name)?.asString, limit) }.getOrDefault("")
            AdLoadIssue(
                field("adn_name", 64),
                field("mediation_rit", 40),
                field("ad_type", 32),
                field("error_code", 32),
                field("error_msg", 160)
            )
        }
    }.getOrDefault(emptyList())
    code?.let {
        // A structured message is replaced by a fixed summary because its details go into
        // adLoadErrors. loadErrorMessage is set only when a code is given.
        val safeMessage = if (structuredFailure) "聚合广告加载失败，请查看各广告平台的加载结果"
        else safeAdDiagnosticText(message).ifBlank { "SDK 未返回加载失败原因" }
        diagnostics["loadErrorMessage"] = safeMessage
    }
    // Caller issues are sanitized again and the combined list is capped at 12, so caller entries
    // are dropped first when the SDK reports many.
    val merged = (nativeIssues + issues).take(12).map { issue ->
        AdLoadIssue(
            network = safeAdDiagnosticText(issue.network, 64),
            slotId = safeAdDiagnosticText(issue.slotId, 40),
            adType = safeAdDiagnosticText(issue.adType, 32),
            code = safeAdDiagnosticText(issue.code, 32),
            message = safeAdDiagnosticText(issue.message, 160)
        )
    }
    if (merged.isNotEmpty()) diagnostics["adLoadErrors"] = Gson().toJson(merged)
    return diagnostics
}
