/*
 * ViewModel for the startup splash screen: its init coroutine reads a cached startup-page config
 * from shared preferences, optionally refreshes the clean-card data, then asks the API for a fresh
 * config, caches it and publishes the result as Compose state in config. Ad loading and cancelling
 * are passed straight to AdManager, and clearing the ViewModel ends the session and destroys the
 * ads.
 */
package com.evbetor.ugnix.ui.screens.splash

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.manager.AdManager
import com.evbetor.ugnix.cleancard.CleanCardRepository
import com.evbetor.ugnix.data.api.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

@HiltViewModel
class StartupAdViewModel @Inject constructor(
    private val ads: AdManager,
    val api: ApiService,
    val cleanCard: CleanCardRepository,
    @param:ApplicationContext private val context: Context
) : ViewModel(), StartupAdLoader {
    internal val session = StartupAdSession()
    /**
     * Stays null until the init coroutine finishes both timed steps, so observers must treat null
     * as still loading.
     */
    var config by mutableStateOf<StartupPageConfig?>(null)
        private set

    init {
        viewModelScope.launch {
            val preferences = context.getSharedPreferences("startup_page", Context.MODE_PRIVATE)
            // Any malformed JSON, or a key holding the wrong type for getInt or getBoolean, falls
            // back to a default StartupPageConfig instead of failing startup.
            val cached = runCatching {
                val json = JSONObject(preferences.getString("config", "{}") ?: "{}")
                StartupPageConfig(
                    coverImage = json.optString("coverImage"),
                    countdownSeconds = if (json.has("countdownSeconds")) json.getInt("countdownSeconds") else null,
                    splashEnabled = if (json.has("splashEnabled")) json.getBoolean("splashEnabled") else null,
                    jumpEnabled = json.optBoolean("jumpEnabled"),
                    jumpText = json.optString("jumpText"),
                    jumpTarget = json.optString("jumpTarget"),
                    jumpUrl = json.optString("jumpUrl"),
                    appPackage = json.optString("appPackage"),
                    appScheme = json.optString("appScheme"),
                    fallbackUrl = json.optString("fallbackUrl")
                )
            }.getOrDefault(StartupPageConfig())
            // The clean-card refresh is skipped while a clean card is already active, and the
            // result of withTimeoutOrNull is ignored, so this step adds at most 1500 ms.
            if (!AdDisplayCoordinator.cleanCardActive.value) {
                withTimeoutOrNull(1500) {
                    try {
                        cleanCard.refresh()
                    } catch (e: CancellationException) {
                        // Cancellation, including the timeout from withTimeoutOrNull, is rethrown
                        // so the timeout and scope cancellation still work; other errors are
                        // swallowed.
                        throw e
                    } catch (e: Exception) {
                        Unit
                    }
                }
            }
            // Remote config wins; on failure or timeout the cached one is used
            val remote = try {
                // The second 1500 ms limit means the config can take about 3 s in the worst case
                // before it is set.
                withTimeoutOrNull(1500) { api.getStartupPage() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (remote != null) {
                // Android's JSONObject.put with a null value removes the key, so a missing
                // durationSeconds or shouldTrySplash is read back as null through the has() checks
                // above.
                preferences.edit()
                    .putString(
                        "config",
                        org.json.JSONObject()
                            .put("coverImage", remote.coverImage.orEmpty())
                            .put("countdownSeconds", remote.durationSeconds)
                            .put("splashEnabled", remote.shouldTrySplash)
                            .put("jumpEnabled", remote.jumpEnabled)
                            .put("jumpText", remote.jumpText.orEmpty())
                            .put("jumpTarget", remote.jumpTarget.orEmpty())
                            .put("jumpUrl", remote.jumpUrl.orEmpty())
                            .put("appPackage", remote.appPackage.orEmpty())
                            .put("appScheme", remote.appScheme.orEmpty())
                            .put("fallbackUrl", remote.fallbackUrl.orEmpty())
                            .toString()
                    )
                    .apply()
            }
            config = remote ?: cached
        }
    }

    override fun load(
        activity: Activity,
        onLoad: (AdLoadState) -> Unit,
        onShow: (AdShowState) -> Unit
    ) = ads.loadSplashAd(activity, onLoad, onShow)

    override fun cancel() = ads.cancelSplash()

    /**
     * The session is finished before the AdManager resources are destroyed.
     */
    override fun onCleared() {
        session.finish()
        ads.destroy()
    }
}
