package com.evbetor.ugnix.ui.screens.settings

import com.evbetor.ugnix.data.model.AppUpdateConfig

/**
 * Outcome of the silent start-up check, handed from [SettingsViewModel.updateEvents] to the
 * navigation graph: the backend's update config as fetched, or a failure that stays silent.
 */
sealed interface UpdateCheckEvent {
    data class Result(val result: AppUpdateConfig) : UpdateCheckEvent
    data object Error : UpdateCheckEvent
}
