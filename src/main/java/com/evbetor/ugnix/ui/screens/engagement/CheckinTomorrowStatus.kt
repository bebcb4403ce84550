/*
 * Passes CheckinVideoFace a tomorrow-unlocked status, or null when tomorrowUnlocked is false.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.runtime.Composable

import com.evbetor.ugnix.data.model.CheckinConfig

@Composable
internal fun CheckinTomorrowStatus(config: CheckinConfig) {
    val status = if (config.tomorrowUnlocked) "明日红包已解锁" else null

    CheckinVideoFace(status)
}
