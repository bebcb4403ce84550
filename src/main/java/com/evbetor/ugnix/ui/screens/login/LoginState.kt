package com.evbetor.ugnix.ui.screens.login

import com.evbetor.ugnix.data.model.LoginResponse

/**
 * The WeChat login attempt as LoginScreen shows it. Success holds the server's answer until the
 * permissions flow confirms it; only then is the session stored.
 */
sealed class LoginState {
    data object Idle : LoginState()

    data object Loading : LoginState()

    data class Success(val response: LoginResponse) : LoginState()

    /** [deviceIdentityUnavailable] opens the device-identity help panel under the message. */
    data class Error(val message: String, val deviceIdentityUnavailable: Boolean = false) : LoginState()
}
