/*
 * Renders the login screen from LoginViewModel's state flows and sends every user action back to
 * the view model. An effect reruns refreshPendingInvite whenever the caller changes inviteVersion.
 * A second effect calls onLoginForeground once the window has focus and the lifecycle is resumed.
 * Ads are paused while loading or while a device-identity error is shown. A Success state shows a
 * toast for the invite binding result and hands the token to LoginPermissionsFlow, which finishes
 * through completeLogin and onLoginSuccess or backs out through cancelLogin.
 */
package com.evbetor.ugnix.ui.screens.login

import android.widget.Toast
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.evbetor.ugnix.permissions.LoginPermissionsFlow
import com.evbetor.ugnix.ui.components.PauseAdsForAction

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onOpenUserAgreement: () -> Unit = {},
    onOpenPrivacyPolicy: () -> Unit = {},
    viewModel: LoginViewModel = hiltViewModel(),
    inviteVersion: Int = 0,
) {
    val state by viewModel.loginState.collectAsState()
    val visitorId by viewModel.visitorId.collectAsState()
    val visitorIdFetchFailed by viewModel.visitorIdFailed.collectAsState()
    val inviteCodeInput by viewModel.inviteCode.collectAsState()
    val inviteCheckMessage by viewModel.inviteMessage.collectAsState()
    val inviteNeedsConfirmation by viewModel.inviteNeedsConfirmation.collectAsState()
    val isLoading = state is LoginState.Loading
    // True in both Loading and Success, so inputs stay disabled while LoginPermissionsFlow runs
    // after the token arrives and the invite code cannot change after the server has answered.
    val authorizingWechat = isLoading || state is LoginState.Success
    val context = LocalContext.current
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on inviteVersion, so it runs on first composition and again each time the caller
    // changes the number, for example from 0 to 1.
    LaunchedEffect(inviteVersion) {
        viewModel.refreshPendingInvite()
    }

    // If the view, lifecycle owner or view model changes, onDispose removes the old listener and
    // observer before new ones are registered.
    DisposableEffect(view, lifecycleOwner, viewModel) {
        // Guards runnables queued by view.post that may still run after onDispose.
        var disposed = false
        // Only notify once the window has focus and the screen is resumed.
        fun readWhenFocused() {
            if (disposed) return
            // Focus and resume can arrive in either order, so each trigger checks both and only
            // the later one passes; onLoginForeground may still run more than once for a single
            // return to the screen.
            val focused = view.hasWindowFocus() && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            if (focused) viewModel.onLoginForeground(context)
        }

        val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) readWhenFocused()
        }
        val resumeObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // At ON_RESUME the window may not have focus yet, so the check is queued; if focus
                // comes later, the focus listener handles it.
                view.post { readWhenFocused() }
            }
        }
        view.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
        lifecycleOwner.lifecycle.addObserver(resumeObserver)
        // Covers the case where the screen is already resumed and focused when the effect starts,
        // because no new event would fire then.
        view.post { readWhenFocused() }
        onDispose {
            disposed = true
            view.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
            lifecycleOwner.lifecycle.removeObserver(resumeObserver)
        }
    }

    // PauseAdsForAction is composed only in these two cases, so it leaves composition when the
    // state changes to idle, to Success or to any other error.
    if (isLoading) {
        PauseAdsForAction()
    } else if (state is LoginState.Error && (state as LoginState.Error).deviceIdentityUnavailable) {
        PauseAdsForAction()
    }

    // Keyed on the state value, so the toast is shown once for each new Success and not again on
    // recomposition; a null or unrecognised inviteBinding shows nothing.
    LaunchedEffect(state) {
        val success = state as? LoginState.Success ?: return@LaunchedEffect
        val inviteMessage = when (success.response.inviteBinding) {
            "bound" -> "邀请关系已建立"
            "already_bound" -> "账号已有邀请人，已保留原绑定"
            "invalid" -> "邀请码无效，可在邀请页重新填写"
            else -> null
        }
        if (inviteMessage != null) {
            Toast.makeText(context, inviteMessage, Toast.LENGTH_LONG).show()
        }
    }

    (state as? LoginState.Success)?.let { success ->
        LoginPermissionsFlow(
            token = success.response.token,
            onConfirmLogin = { viewModel.completeLogin(success.response.token) },
            onComplete = onLoginSuccess,
            onCancel = viewModel::cancelLogin,
        )
    }

    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // Vertical scrolling keeps the error card and the agreement links reachable on short
        // screens, even though content is centred.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("欢迎登录", fontSize = 32.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(12.dp))
            // While the visitor ID fetch is still pending, neither the ID nor the retry button is
            // shown.
            if (visitorId != null) {
                Text("访客 ID：$visitorId", fontSize = 12.sp, color = Color.Gray)
            } else if (visitorIdFetchFailed) {
                TextButton(onClick = { viewModel.loadVisitorId() }) {
                    Text("访客 ID 获取失败，点击重试", color = Color.Gray, fontSize = 12.sp)
                }
            }
            Spacer(Modifier.height(36.dp))
            // Edits go through updateInviteCode; the field is locked while authorizingWechat is
            // true.
            OutlinedTextField(
                value = inviteCodeInput,
                onValueChange = viewModel::updateInviteCode,
                modifier = Modifier.fillMaxWidth(),
                enabled = !authorizingWechat,
                label = { Text("邀请码（选填）") },
                placeholder = { Text("请输入邀请码") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Clipboard handling is left to the view model, which receives the context.
                TextButton(
                    onClick = { viewModel.pasteInvitation(context) },
                    enabled = !authorizingWechat,
                ) {
                    Text("粘贴分享口令")
                }
                // Clearing sends an empty string through the same updateInviteCode path that
                // typing uses.
                if (inviteCodeInput.isNotEmpty()) {
                    TextButton(
                        onClick = { viewModel.updateInviteCode("") },
                        enabled = !authorizingWechat,
                    ) {
                        Text("清空")
                    }
                }
            }

            if (inviteCheckMessage.isNotEmpty()) {
                Text(
                    inviteCheckMessage,
                    fontSize = 12.sp,
                    color = Color.Gray,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            Spacer(Modifier.height(20.dp))

            // Disabled in Loading and Success, so a second tap cannot start another authorization
            // while one is in progress.
            Button(
                onClick = { viewModel.authorizeWechat(context) },
                modifier = Modifier.fillMaxWidth().height(56.dp),
                enabled = !authorizingWechat,
                shape = RoundedCornerShape(28.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF07C160)),
            ) {
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(10.dp))
                }
                Text(
                    text = when {
                        // Loading takes precedence, so the confirmation prompt only shows when no
                        // login is running.
                        isLoading -> "正在登录，请稍候"
                        inviteNeedsConfirmation -> "确认邀请码并微信登录"
                        else -> "微信一键登录"
                    },
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            Spacer(Modifier.height(16.dp))
            // Cancel is offered only while Loading; once the state is Success, cancelling goes
            // through LoginPermissionsFlow's onCancel.
            if (isLoading) {
                TextButton(onClick = { viewModel.cancelLogin() }) {
                    Text("取消")
                }
            }
            if (state is LoginState.Error) {
                // An explicit cast is needed because state is a delegated property, which Kotlin
                // does not smart-cast.
                val error = state as LoginState.Error
                Spacer(Modifier.height(16.dp))
                Text(error.message, color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
                // The settings card appears only for this error flag; other errors show just the
                // message.
                if (error.deviceIdentityUnavailable) {
                    Spacer(Modifier.height(12.dp))
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("检查设备标识授权", fontWeight = FontWeight.Medium)
                            Spacer(Modifier.height(8.dp))
                            Text(loginDeviceSettingsInstructions(), fontSize = 13.sp)
                            Spacer(Modifier.height(8.dp))
                            OutlinedButton(
                                onClick = {
                                    if (!openLoginDeviceSettings(context)) {
                                        Toast.makeText(context, "请手动打开手机设置，检查设备标识授权", Toast.LENGTH_LONG).show()
                                    }
                                },
                            ) {
                                Text("打开设备授权设置")
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(48.dp))
            Text("登录即表示同意以下协议", fontSize = 12.sp, color = Color.Gray)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The agreement links are also disabled during authorization, so navigation cannot
                // interrupt a running login or the permissions flow.
                TextButton(onClick = onOpenUserAgreement, enabled = !authorizingWechat) { Text("《用户协议》") }
                TextButton(onClick = onOpenPrivacyPolicy, enabled = !authorizingWechat) { Text("《隐私政策》") }
            }
        }
    }
}
