/*
 * Tracks whether the current login token still needs an invite code bound, as Compose state that
 * names its token. Status checks, code submissions, forced failures and resets all write that
 * state, and a revision counter plus a recheck of the stored token drop a status check that
 * finishes after a newer write or a login change.
 */
package com.evbetor.ugnix.ui.navigation

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.PendingInviteCode
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.BindSuperiorRequest
import com.evbetor.ugnix.data.model.InviteBindingStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import org.json.JSONObject
import retrofit2.HttpException

@HiltViewModel
class InviteBindingGateViewModel @Inject constructor(
    private val api: ApiService,
    @ApplicationContext private val context: Context
) : ViewModel() {
    /**
     * Only this class writes it, and every non-Idle value names the token it was computed for.
     */
    var state by mutableStateOf<InviteGateState>(InviteGateState.Idle)
        private set

    /**
     * Bumped by writes that must win over an in-flight refresh; refresh applies its result only
     * while its captured value is still current.
     */
    private var revision = 0
    private var refreshingToken: String? = null

    suspend fun refresh(token: String, force: Boolean = true) {
        // Non-forced calls also stop when the state already reports a check for this token.
        if (refreshingToken == token || (!force && state.isCheckedFor(token))) return

        val currentRevision = ++revision
        refreshingToken = token
        // A forced recheck of an already-checked token keeps showing the old result instead of
        // flashing Checking.
        if (!state.isCheckedFor(token)) state = InviteGateState.Checking(token)

        try {
            val status = api.getInviteBindingStatus()
            // Example: refresh captures revision 3, bind succeeds and bumps it to 4, so this stale
            // status is dropped.
            if (TokenStore.get(context) != token || revision != currentRevision) return
            state = if (status.required) {
                InviteGateState.Required(token, status.officialInviteCode)
            } else {
                InviteGateState.Ready(token)
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it never lands in the Failed state.
            throw error
        } catch (error: Exception) {
            if (TokenStore.get(context) != token || revision != currentRevision) return
            state = InviteGateState.Failed(token, error.errorMessage("暂时无法确认邀请关系，请检查网络后重试。"))
        } finally {
            // Guarded so a refresh for another token that started meanwhile keeps its marker.
            if (refreshingToken == token) refreshingToken = null
        }
    }

    /**
     * Returns null when the code is bound, or already was, otherwise a message for the user.
     */
    suspend fun bind(token: String, code: String): String? {
        if (TokenStore.get(context) != token) return "登录状态已变化，请重新登录"
        return try {
            val response = api.bindSuperior(BindSuperiorRequest(code))
            if (TokenStore.get(context) != token) return "登录状态已变化，请重新登录"
            if (!response.success) return response.message.ifBlank { "绑定失败，请核对邀请码" }
            PendingInviteCode.clearIfMatches(context, code)
            // Invalidates any refresh still in flight so it cannot replace Ready.
            revision += 1
            state = InviteGateState.Ready(token)
            null
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // On 400/409, check whether a superior is already bound before reporting the failure.
            if (error is HttpException && error.code() in listOf(400, 409)) {
                val confirmed = try {
                    api.getInviteBindingStatus()
                } catch (statusError: CancellationException) {
                    throw statusError
                } catch (statusError: Exception) {
                    null
                }
                if (TokenStore.get(context) == token && confirmed?.hasSuperior == true) {
                    revision += 1
                    state = InviteGateState.Ready(token)
                    return null
                }
            }
            error.errorMessage("绑定失败，请核对邀请码或稍后重试")
        }
    }

    private fun Exception.errorMessage(fallback: String): String {
        val httpException = this as? HttpException
        // Only 400, 409 and 503 bodies are read for a JSON message; a 500, a non-HTTP error, an
        // unparsable body or a blank message all give the fallback.
        if (httpException == null || httpException.code() !in listOf(400, 409, 503)) return fallback
        return runCatching {
            val payload = httpException.response()?.errorBody()?.string().orEmpty()
            JSONObject(payload).optString("message").ifBlank { fallback }
        }.getOrDefault(fallback)
    }

    /**
     * A check that never answered (AppNavGraph's 60 s timeout) ends in the client-built [status].
     * Its reason and action are codes, not text for the user; while it keeps
     * business APIs closed the gate stays Failed with a retry, never Ready.
     */
    fun failClosed(status: InviteBindingStatus) {
        val token = TokenStore.get(context) ?: return
        if (status.allowBusinessApis) return
        revision += 1
        state = InviteGateState.Failed(token, "暂时无法确认邀请关系，请检查网络后重试。")
    }

    fun clear() {
        // Makes any pending refresh discard its result, and dropping the marker lets a new refresh
        // for the same token start.
        revision += 1
        refreshingToken = null
        state = InviteGateState.Idle
    }
}
