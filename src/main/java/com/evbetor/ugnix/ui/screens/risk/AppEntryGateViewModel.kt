/*
 * Runs the gate's app entry check in the view model scope and publishes its result and a running
 * flag as state flows; update config lookups go straight to the gate.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.ads.AppEntryDecision
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.data.model.AppUpdateConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AppEntryGateViewModel @Inject constructor(
    private val gate: DeviceRiskGate
) : ViewModel() {
    val decision = MutableStateFlow<AppEntryDecision?>(null)
    val checking = MutableStateFlow(false)
    private var job: Job? = null

    fun check(blockUntilChecked: Boolean = false) {
        // Skip if a check is already running
        val active = job
        // A call made while a check is running is dropped, including its blockUntilChecked
        // request.
        if (active != null && active.isActive) return
        if (blockUntilChecked) {
            // Null tells observers that no decision is known yet.
            decision.value = null
        }
        job = viewModelScope.launch {
            checking.value = true
            try {
                decision.value = gate.checkAppEntry()
            } finally {
                checking.value = false
            }
        }
    }

    suspend fun updateConfig(): AppUpdateConfig = gate.appUpdateConfig()
}
