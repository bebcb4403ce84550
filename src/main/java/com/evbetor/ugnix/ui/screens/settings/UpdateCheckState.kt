/*
 * Snapshot of an update check: whether it is running, the offered update and a pending message.
 */
package com.evbetor.ugnix.ui.screens.settings

import com.evbetor.ugnix.data.model.AppUpdateConfig

data class UpdateCheckState(
    val checking: Boolean = false,
    val availableUpdate: AppUpdateConfig? = null,
    val message: String? = null,
)
