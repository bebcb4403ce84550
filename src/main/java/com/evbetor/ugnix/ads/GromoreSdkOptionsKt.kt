/*
 * Two pure helpers turn SDK ad data into app values: one copies selected custom ad fields under
 * renamed keys, the other maps a verified reward report to a stage name.
 */
package com.evbetor.ugnix.ads

import java.util.Locale

/**
 * Only selected source keys survive, and a target key appears only when a value of 1 to 100
 * letters, digits, underscores or hyphens exists, e.g. creative_id "c-9" gives customCreativeId
 * "c-9".
 */
fun publicCustomAdData(data: Map<String, String>?, selected: List<String>): Map<String, String> =
    linkedMapOf(
        "adId" to "customAdId",
        "creativeId" to "customCreativeId",
        "campaignId" to "customCampaignId",
        "networkPlacementId" to "customNetworkPlacementId",
        "businessTag" to "customBusinessTag",
    ).filterKeys(selected::contains).mapNotNull { (source, target) ->
        // Accept the camelCase key first, then its snake_case form, keeping the first valid value
        val snake = source.replace(Regex("[A-Z]")) { "_${it.value.lowercase(Locale.ROOT)}" }
        listOfNotNull(data?.get(source), data?.get(snake))
            .firstOrNull { it.matches(Regex("[A-Za-z0-9_-]{1,100}")) }
            ?.let { target to it }
    }.toMap()

/**
 * Null unless the report is a reward with SSV enabled, valid and carrying a transaction id;
 * adnRewardType wins, rewardType "1" is ignored, and unknown codes also give null.
 */
fun advancedRewardStage(report: RewardSdkReport): String? =
    if (report.action != "reward" || report.metadata["ssvEnabled"] != "true" ||
        report.metadata["rewardValid"] != "true" || report.metadata["ssvTransId"].isNullOrBlank()
    ) null else {
        val rewardType = report.metadata["adnRewardType"] ?: report.metadata["rewardType"]?.takeIf { it != "1" }
        mapOf("1" to "interact", "2" to "video_complete", "3" to "playable", "4" to "click_landing")[rewardType]
    }
