/*
 * Drives the login screen by publishing login progress, the visitor id and the invite code (with
 * its message and confirmation flag) as StateFlows that UI calls update. An invite code can come
 * from the pending-code store, from the clipboard (automatically when the screen comes to the
 * foreground, or on an explicit paste) or from typed input. authorizeWechat accepts only an empty
 * or eight-digit code before it launches the login coroutine. A successful login only moves the
 * state to Success. The token is stored and reported to the trackers only when the UI later passes
 * the same token to completeLogin.
 */
package com.evbetor.ugnix.ui.screens.login

import android.app.Activity
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.analytics.DataNexusTracker
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.analytics.OceanEngineTracker
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.InviteClipboard
import com.evbetor.ugnix.data.auth.LoginDeviceUnavailableException
import com.evbetor.ugnix.data.auth.PendingInviteCode
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.auth.VisitorIdentity
import com.evbetor.ugnix.data.auth.WechatAccountRepository
import com.evbetor.ugnix.data.auth.invitationInput
import com.evbetor.ugnix.data.auth.wechatErrorMessage
import com.evbetor.ugnix.data.model.LoginResponse

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val apiService: ApiService,
    private val wechatAccount: WechatAccountRepository,
    private val dataNexus: DataNexusTracker,
    private val oceanEngine: OceanEngineTracker,
    private val kwaiMonitor: KwaiMonitorTracker,
    private val solarEngine: SolarEngineTracker,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * Goes from Idle to Loading, then to Success or Error. While it is Loading or Success,
     * foreground imports, pastes and a second authorizeWechat do nothing.
     */
    private val _loginState = MutableStateFlow<LoginState>(LoginState.Idle)
    val loginState: StateFlow<LoginState> = _loginState

    private val _visitorId = MutableStateFlow<String?>(VisitorIdentity.publicId(context))
    val visitorId: StateFlow<String?> = _visitorId

    private val _visitorIdFailed = MutableStateFlow(false)
    val visitorIdFailed: StateFlow<Boolean> = _visitorIdFailed
    private val _inviteCode = MutableStateFlow(PendingInviteCode.get(context).orEmpty())
    val inviteCode: StateFlow<String> = _inviteCode
    private val _inviteMessage = MutableStateFlow(
        if (_inviteCode.value.isNotEmpty()) "已识别好友邀请码，登录后自动绑定" else "",
    )
    val inviteMessage: StateFlow<String> = _inviteMessage
    private val _inviteNeedsConfirmation = MutableStateFlow(false)
    val inviteNeedsConfirmation: StateFlow<Boolean> = _inviteNeedsConfirmation
    /**
     * clipboardChecked limits the automatic foreground check to one run per ViewModel.
     * inviteEdited stops that check once the code has been pasted, typed or needs confirmation.
     */
    private var clipboardChecked = false
    private var inviteEdited = false
    /**
     * authenticatedInviteCode is the code sent with the login that succeeded, so completeLogin can
     * clear it. completedToken makes completeLogin idempotent for one token.
     */
    private var authenticatedInviteCode: String? = null
    private var completedToken: String? = null
    private var visitorJob: kotlinx.coroutines.Job? = null
    private var loginJob: kotlinx.coroutines.Job? = null

    init { loadVisitorId() }

    fun refreshPendingInvite() {
        val pending = PendingInviteCode.get(context) ?: return
        _inviteCode.value = pending
        _inviteNeedsConfirmation.value = false
        _inviteMessage.value = "已识别好友邀请码，登录后自动绑定"
        inviteEdited = false
    }

    fun onLoginForeground(activity: Context) {
        if (_loginState.value is LoginState.Loading || _loginState.value is LoginState.Success) return
        if (clipboardChecked || inviteEdited || !AdConsent.accepted(activity)) return
        // The clipboard is read only while the activity's window has focus. A Context that is not
        // an Activity never passes this check.
        if ((activity as? Activity)?.hasWindowFocus() != true) return
        // A stored pending code wins over the clipboard. It is shown and the check is marked done
        // without reading the clipboard.
        if (PendingInviteCode.get(context) != null) {
            refreshPendingInvite()
            clipboardChecked = true
            return
        }
        clipboardChecked = true
        importClipboard(activity, explicit = false)
    }

    fun pasteInvitation(activity: Context) {
        if (_loginState.value is LoginState.Loading || _loginState.value is LoginState.Success) return
        importClipboard(activity, explicit = true)
    }

    private fun importClipboard(activity: Context, explicit: Boolean) {
        val invitation = InviteClipboard.read(activity, explicit) ?: run {
            if (explicit) _inviteMessage.value = "未读取到邀请码，请手动填写"
            return
        }
        // An imported code replaces any pending code, so the old one is cleared before the new
        // value is shown.
        PendingInviteCode.get(context)?.let { PendingInviteCode.clearIfMatches(context, it) }
        _inviteCode.value = invitation.code
        // Only a non-explicit read whose invitation is not automatic needs confirmation. Example:
        // automatic=false, explicit=false gives a confirmation prompt, no pending save, and
        // inviteEdited=true. With explicit=true there is no prompt, the code is saved and
        // inviteEdited is true.
        _inviteNeedsConfirmation.value = !invitation.automatic && !explicit
        _inviteMessage.value = if (_inviteNeedsConfirmation.value) "检测到8位数字，请确认这是邀请码" else "已识别好友邀请码，登录后自动绑定"
        inviteEdited = explicit || _inviteNeedsConfirmation.value
        if (!_inviteNeedsConfirmation.value) PendingInviteCode.save(context, invitation.code)
        InviteClipboard.markHandled(context, invitation.code)
    }

    fun updateInviteCode(value: String) {
        // If invitationInput returns null, the input is rejected and all state is left unchanged.
        val normalized = invitationInput(value) ?: return
        PendingInviteCode.get(context)?.let { PendingInviteCode.clearIfMatches(context, it) }
        inviteEdited = true
        _inviteCode.value = normalized
        // Any non-empty typed code needs confirmation, and clearing the field also clears the
        // message.
        _inviteNeedsConfirmation.value = normalized.isNotEmpty()
        _inviteMessage.value = if (normalized.isEmpty()) "" else "请核对邀请码，登录后绑定邀请人"
    }

    fun loadVisitorId() {
        // Skips the request if an id is already known or a fetch is running. Calling this again
        // after a failure retries and resets the failure flag.
        if (_visitorId.value != null || visitorJob?.isActive == true) return
        _visitorIdFailed.value = false
        visitorJob = viewModelScope.launch {
            try {
                val response = apiService.visitorId(mapOf("installationId" to VisitorIdentity.installationId(context)))
                VisitorIdentity.save(context, response.publicId)
                _visitorId.value = response.publicId
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                _visitorIdFailed.value = true
            }
        }
    }

    internal fun onWechatAuthenticated(response: LoginResponse, inviteCode: String? = null) {
        // A blank token makes require throw. When this is called from authorizeWechat's coroutine,
        // the catch there turns it into an Error state.
        require(response.token.isNotBlank()) { "登录响应缺少会话" }
        authenticatedInviteCode = inviteCode
        completedToken = null
        _loginState.value = LoginState.Success(response)
    }

    fun completeLogin(token: String): Boolean {
        // Returns false unless the state is Success, the token matches and AdConsent.accepted is
        // true.
        val response = (_loginState.value as? LoginState.Success)?.response ?: return false
        if (response.token != token || !AdConsent.accepted(context)) return false
        // A repeat call with the same token does not save or report again. It only reports whether
        // TokenStore still holds that token.
        if (completedToken == token) return TokenStore.get(context) == token
        TokenStore.save(context, token)
        completedToken = token
        // Each tracker call is wrapped separately, so one failure neither skips the others nor
        // changes the true result.
        runCatching { dataNexus.loginSucceeded(token, response.isNewUser) }
        runCatching { oceanEngine.loginSucceeded(token, response.isNewUser) }
        runCatching { solarEngine.loginSucceeded(token, response.isNewUser) }
        runCatching { kwaiMonitor.loginSucceeded(token, response.isNewUser) }
        // The pending invite is cleared only for these binding outcomes. Any other value keeps it
        // stored.
        if (response.inviteBinding in setOf("bound", "already_bound", "invalid")) {
            authenticatedInviteCode?.let { PendingInviteCode.clearIfMatches(context, it) }
        }
        return true
    }

    /**
     * The parameter shadows the injected context. Storage calls use this.context, and the login
     * call gets the passed one.
     */
    fun authorizeWechat(context: Context) {
        if (_loginState.value is LoginState.Loading || _loginState.value is LoginState.Success) return
        val input = _inviteCode.value.takeIf { it.isNotEmpty() }
        // Examples: "1234567" (seven digits) or "1234567a" set an Error with no request. An empty
        // field becomes null and logs in without a code.
        if (input != null && !(input.length == 8 && input.all { it in '0'..'9' })) {
            _loginState.value = LoginState.Error("请输入8位数字邀请码，或清空后登录")
            return
        }
        // The code is saved as pending before the request, so it stays stored if the login fails.
        input?.let { PendingInviteCode.save(this.context, it) }
        _loginState.value = LoginState.Loading
        loginJob = viewModelScope.launch {
            try {
                val response = wechatAccount.login(context, input)
                onWechatAuthenticated(response, input)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The second argument flags whether the failure was a
                // LoginDeviceUnavailableException.
                _loginState.value = LoginState.Error(
                    wechatErrorMessage(e),
                    e is LoginDeviceUnavailableException,
                )
            }
        }
    }

    fun cancelLogin() {
        // The cancelled coroutine rethrows its cancellation, so it does not overwrite the Idle
        // state set below.
        loginJob?.cancel()
        authenticatedInviteCode = null
        completedToken = null
        _loginState.value = LoginState.Idle
    }
}
