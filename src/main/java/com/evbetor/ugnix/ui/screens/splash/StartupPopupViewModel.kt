package com.evbetor.ugnix.ui.screens.splash

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.StartupPopupConfig

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@HiltViewModel
class StartupPopupViewModel @Inject constructor(
    api: ApiService
) : ViewModel() {

    var loading: Boolean by mutableStateOf(true)
        private set

    var config: StartupPopupConfig? by mutableStateOf(null)
        private set

    var dismissed: Boolean by mutableStateOf(false)
        private set

    init {
        viewModelScope.launch {
            try {
                // A reply slower than 3000 ms leaves config null, the same as a failure.
                config = withTimeoutOrNull(3000) { api.getStartupPopup() }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                config = null
            } finally {
                // Runs on every outcome, so loading never stays true.
                loading = false
            }
        }
    }

    /**
     * Stays true during loading; once dismissed, always false.
     */
    val pending: Boolean
        get() = !dismissed && (loading || config?.canShow == true)

    /**
     * [pending] as a State the navigation graph hands to its screens: a screen built once with it
     * still reads the current value, and holds its own start-up dialogs back while it is true.
     */
    val state: State<Boolean> = derivedStateOf { pending }

    fun dismiss() {
        dismissed = true
    }

    /**
     * A screen that used the start-up moment for its own presentation takes the popup's turn: the
     * popup is not shown after it.
     */
    fun markPresentationConsumed() = dismiss()
}
