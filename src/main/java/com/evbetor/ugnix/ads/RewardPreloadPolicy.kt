/*
 * Decides whether reward preloading is enabled for the current login token.
 * RewardPreloadPolicyState keeps the bookkeeping, while restore and persist store a selection in
 * private preferences under a SHA-256 owner key. enabled() re-identifies the token and may launch
 * an options fetch bounded to five seconds. observe() passes options fetched elsewhere through the
 * same receive path.
 */
package com.evbetor.ugnix.ads

import android.content.Context
import android.os.SystemClock
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@Singleton
class RewardPreloadPolicy @Inject constructor(
  @ApplicationContext private val context: Context,
  private val api: ApiService,
) {
  private var request: Job? = null
  private var requestOwner: String? = null
  private val preferences =
    context.getSharedPreferences("reward_preload_policy", Context.MODE_PRIVATE)
  private val state =
    RewardPreloadPolicyState(
      now = { SystemClock.elapsedRealtime() },
      restore = ::restore,
      persist = ::persist,
    )
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
  val version: Int
    get() = state.version

  private fun restore(token: String): RewardPreloadSelection? =
    try {
      // A selection stored for another token, or one with no enabled flag, is ignored, so a new
      // login restores nothing.
      if (preferences.getString("owner", null) != rewardPreloadOwnerKey(token) ||
        !preferences.contains("enabled")
      ) {
        null
      } else {
        RewardPreloadSelection(
          intentEnabled = preferences.getBoolean("enabled", false),
          version = preferences.getInt("version", -1),
        )
      }
    } catch (_: Throwable) {
      null
    }

  private fun persist(token: String, selection: RewardPreloadSelection) {
    try {
      preferences.edit()
        .clear()
        .putString("owner", rewardPreloadOwnerKey(token))
        .putBoolean("enabled", selection.intentEnabled)
        .putInt("version", selection.version)
        .apply()
    } catch (_: Throwable) {
    }
  }

  fun enabled(): Boolean {
    val token = TokenStore.get(context)
    state.identify(token)
    // A token change, including logout to null, cancels the fetch started for the previous token.
    if (requestOwner != token) {
      request?.cancel()
      request = null
      requestOwner = token
    }
    // Fetches only with ad consent, a logged-in token, the app resumed and no active request. The
    // return value still comes from the current state, not from this fetch.
    if (AdConsent.accepted(context) && token != null && AdDisplayCoordinator.appResumed &&
      (request?.isActive != true)
    ) {
      if (state.shouldRefresh(token)) {
        request = scope.launch {
          try {
            val options = withTimeout(5_000L) { api.getGromoreSdkOptions().data }
            // Rechecked because the token may change while the fetch is suspended.
            if (TokenStore.get(context) == token && options != null) {
              state.receive(
                token,
                options.preloadTrialEnabled && options.preloadMode == "sdk_initial",
                options.version,
              )
            }
          } catch (error: CancellationException) {
            // Timeouts are swallowed and other cancellations rethrown. Other exceptions are
            // ignored, so the state is left unchanged.
            if (error is TimeoutCancellationException) Unit else throw error
          } catch (_: Exception) {
          }
        }
      }
    }
    return state.enabled(token)
  }

  fun canWarmPacket(): Boolean {
    // True when preloading is disabled, or when a packet intent was recorded recently for the
    // current token.
    return !enabled() || state.packetIntentRecent(TokenStore.get(context))
  }

  fun notePacketIntent() {
    state.notePacketIntent(TokenStore.get(context))
  }

  fun observe(options: GromoreSdkOptions, responseOwner: String?) {
    val token = TokenStore.get(context) ?: return
    // Drops responses obtained for a token other than the current one.
    if (token != responseOwner) return
    state.identify(token)
    state.receive(
      token,
      options.preloadTrialEnabled && options.preloadMode == "sdk_initial",
      options.version,
    )
  }
}
