/*
 * Builds a semantics block describing whether today's red packet is available.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import com.evbetor.ugnix.data.model.RedPacketConfig

internal fun redPacketFeedSemantics(feed: RedPacketConfig?): SemanticsPropertyReceiver.() -> Unit {
    return {
        contentDescription = when {
            // A null feed takes the else branch, so it reads as already claimed.
            feed != null && feed.dailyAvailable -> "今日金币红包"
            else -> "今日红包已领取"
        }
    }
}
