/*
 * Turns an ad value event into a validated SolarAd, or null when any check fails. The companion's
 * from maps the mediation and network names to fixed spellings, finds a placement id and maps the
 * format to a numeric type. It then converts eCPM from cents to yuan and copies the attribution
 * fields.
 */
package com.evbetor.ugnix.analytics

import com.evbetor.ugnix.ads.AdValueEvent
import java.math.BigDecimal

/** Validated ad conversion event derived from an [AdValueEvent]. */
data class SolarAd(
    val instanceId: String,
    val action: String,
    val network: String,
    val mediation: String,
    val type: Int,
    val networkPlacement: String,
    val ecpmYuan: Double?,
    /** Attribution facts copied from the source event. */
    val properties: Map<String, Any?>,
) {
    companion object {
        fun from(event: AdValueEvent): SolarAd? {
            // Only show and click actions pass; any other action yields null.
            if (event.action !in setOf("show", "click")) return null
            // Matching ignores case, and a missing or empty value counts as gromore; an unknown
            // mediation rejects the event.
            val mediation = when ((event.metadata["mediation"] as String?)?.lowercase()) {
                null, "", "gromore" -> "gromore"
                "tobid" -> "Tobid"
                "taku" -> "topon"
                else -> return null
            }
            // sdkName is checked before customSdkName, and the first known alias wins. For
            // example, sdkName "Pangle" gives "csj" whatever customSdkName holds. If neither name
            // is known, the result is null.
            val network = sequenceOf(event.metadata["sdkName"] as String?, event.metadata["customSdkName"] as String?)
                .mapNotNull { raw -> when (raw?.lowercase()) {
                    "pangle", "csj", "穿山甲" -> "csj"
                    "gdt_ad", "gdt", "tencent", "优量汇", "广点通" -> "tencent"
                    "ks_ad", "ks", "kuaishou", "快手" -> "kuaishou"
                    "百度", "baidu", "百度联盟" -> "baidu"
                    "mtg", "mintegral" -> "mintegral"
                    "inmobi", "sigmob", "applovin", "unity", "admob", "mi", "huawei", "oppo", "vivo", "oneway" -> raw?.lowercase()
                    else -> null
                } }.firstOrNull() ?: return null
            // A blank network placement falls back to the GroMore slot id
            val networkPlacement = (event.metadata["networkPlacementId"] as String?)?.takeIf { it.isNotBlank() }
                ?: if (mediation == "gromore") event.metadata["slotId"] as String? ?: "" else ""
            // The placement must be non-blank, at most 128 characters long, and free of control
            // characters below 0x20.
            if (networkPlacement.isBlank() || networkPlacement.length > 128 || networkPlacement.any { it.code < 0x20 }) return null
            if (event.instanceId.isBlank()) return null
            val type = when (event.format) {
                "splash" -> 2
                "rewarded" -> 1
                "interstitial" -> 3
                "banner" -> 5
                "feed" -> 6
                "draw" -> 7
                else -> return null
            }
            // eCPM is kept only for the cny_cent_per_thousand unit with currency absent or CNY.
            // For example, 1250 becomes 12.5. A value that fails to parse, is not finite, or is
            // not above zero becomes null.
            val ecpm = if (event.unit == "cny_cent_per_thousand" && (event.metadata["currency"] as String?) in setOf(null, "CNY"))
                event.ecpm?.let { runCatching { BigDecimal(it).movePointLeft(2).toDouble() }.getOrNull() }?.takeIf { it.isFinite() && it > 0.0 }
            else null
            // A show must carry a valid eCPM, while a click may have none.
            if (event.action == "show" && ecpm == null) return null
            return SolarAd(
                instanceId = event.instanceId,
                action = event.action,
                network = network,
                mediation = mediation,
                type = type,
                networkPlacement = networkPlacement,
                ecpmYuan = ecpm,
                properties = mapOf(
                    "event_id" to event.eventId,
                    "ad_instance_id" to event.instanceId,
                    "mediation_app_id" to event.appId,
                    "mediation_placement_id" to event.placementId,
                    "entry_point" to event.entryPoint,
                    "occurred_at" to event.occurredAt,
                ),
            )
        }
    }
}
