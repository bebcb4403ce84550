/*
 * Picks the highest-priority config of one ad type, and tries the optional fallback type only when
 * nothing matches the first.
 */
@file:JvmName("AdManagerKt")

package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.AdConfigData
import com.evbetor.ugnix.ads.AdType

fun selectAdConfiguration(
    configs: List<AdConfigData>,
    type: AdType,
    fallbackType: AdType? = null,
): AdConfigData? {
    // Equal priorities keep the earliest list entry; a type with no match, and no fallback match,
    // gives null.
    return configs.filter { it.adType == type }.maxByOrNull { it.priority }
        ?: fallbackType?.let { fallback -> configs.filter { it.adType == fallback }.maxByOrNull { it.priority } }
}
