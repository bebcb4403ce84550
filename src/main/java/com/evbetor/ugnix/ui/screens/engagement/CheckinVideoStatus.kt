/*
 * Picks a status text for CheckinVideoFace from the config: claimed wins over unlocked, and when
 * neither flag is set the status is null.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.runtime.Composable

import com.evbetor.ugnix.data.model.CheckinConfig

@Composable
internal fun CheckinVideoStatus(config: CheckinConfig) {
    val status = when {
        config.claimed -> "今日已领取，明天再来"
        config.unlocked -> "已解锁，请领取今日红包"
        else -> null
    }

    CheckinVideoFace(status)
}
