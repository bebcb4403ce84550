/*
 * Holds the activity navigation config for Compose screens. It starts from a copy saved in shared
 * preferences, or a default, and then fetches a fresh one from the API on creation and on each
 * refresh call. A fetched config is accepted only if its thirdNav is a supported value. It then
 * replaces the observable state and is saved as JSON for the next launch, while a timeout or other
 * error leaves the current value in place.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.ActivityNavigation
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@HiltViewModel
class ActivityNavigationViewModel @Inject constructor(
    private val api: ApiService,
    @ApplicationContext context: Context
) : ViewModel() {

    private val prefs = context.getSharedPreferences("activity_navigation", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Stops overlapping fetches. It is cleared in finally, so a later refresh can run after either
     * success or failure.
     */
    private var refreshing = false

    /**
     * This is read synchronously before any fetch, so it must come after prefs and gson, which
     * loadSavedNavigation uses during construction.
     */
    var navigation by mutableStateOf(loadSavedNavigation() ?: ActivityNavigation())
        private set

    init {
        refresh()
    }

    fun refresh() {
        if (refreshing) return
        refreshing = true
        viewModelScope.launch {
            try {
                // Gives up after 10 seconds.
                val config = withTimeout(10_000) {
                    api.getActivityNavigation()
                }
                // An unsupported thirdNav throws here and is caught below, so that config is
                // neither shown nor saved.
                require(config.thirdNav in SUPPORTED_THIRD_NAVS)
                navigation = config
                prefs.edit().putString("config", gson.toJson(config)).apply()
            } catch (_: TimeoutCancellationException) {
                // Failures keep the current (cached or default) navigation
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope still stops the coroutine.
                throw e
            } catch (_: Exception) {
            } finally {
                refreshing = false
            }
        }
    }

    private fun loadSavedNavigation(): ActivityNavigation? = runCatching {
        // A parse error or an unsupported thirdNav yields null, so the caller falls back to the
        // default.
        gson.fromJson(prefs.getString("config", ""), ActivityNavigation::class.java)
            ?.takeIf { it.thirdNav in SUPPORTED_THIRD_NAVS }
    }.getOrNull()

    private companion object {
        val SUPPORTED_THIRD_NAVS = listOf("checkin", "wheel")
    }
}
