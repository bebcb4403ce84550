/*
 * Maps a route to a page name: the first path segment, or a tab-specific name when that segment is
 * main.
 */
@file:JvmName("UmengAnalyticsRuntimeKt")

package com.evbetor.ugnix.analytics

internal fun umengPageName(route: String?, mainTab: Int, couponsEnabled: Boolean): String? {
    val segment = route?.substringBefore('?')?.substringBefore('/') ?: return null
    if (!segment.matches(Regex("[a-z][a-z0-9_]{0,63}"))) return null
    return if (segment == "main") {
        when (mainTab) {
            1 -> "main_quiz"
            2 -> "main_daily_red_packet"
            // Tab 3 is named by the coupons flag, and unknown tabs fall back to main_red_packet.
            3 -> if (couponsEnabled) "main_coupons" else "main_invite"
            4 -> "main_profile"
            else -> "main_red_packet"
        }
    } else segment
}
