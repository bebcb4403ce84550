/*
 * Gets a WeChat authorization code using a configuration fetched from the server, then exchanges
 * it for a login or an account binding. `authorize` loads and checks the config, gets a code
 * through either the login device-identity flow or the binding prompt, and packs code, appId and
 * config version into one request. `login` and `bind` both depend on it, and `wechatErrorMessage`
 * turns any of their failures into text for the user.
 */
package com.evbetor.ugnix.data.auth

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.LoginResponse
import com.evbetor.ugnix.data.model.WechatAuthRequest
import com.evbetor.ugnix.data.model.WechatLoginConfig
import retrofit2.HttpException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WechatAccountRepository @Inject constructor(
    private val api: ApiService,
) {
    private suspend fun authorize(
        context: Context,
        forLogin: Boolean = false,
    ): WechatAuthRequest {
        // The config is fetched on every call and verified before the gateway sees its appId.
        val config = api.wechatConfig()
        verifyWechatConfig(config)
        val authorizationCode = if (forLogin) {
            withLoginDeviceIdentity(
                consentAccepted = { AdConsent.accepted(context) },
                readAndroidDigest = { LoginDeviceIdentity.refresh(context) },
                fetchOaid = { AdConsent.ensureOaid(context.applicationContext) },
                authorize = {
                    WechatAuthGateway.authorize(context, config.appId)
                },
            )
        } else {
            // Binding skips those callbacks and asks the user to confirm the binding first.
            WechatAuthGateway.authorize(context, config.appId, binding = true)
        }
        return WechatAuthRequest(
            code = authorizationCode,
            appId = config.appId,
            configVersion = config.version,
        )
    }

    suspend fun login(context: Context, inviteCode: String? = null): LoginResponse {
        if (!AdConsent.accepted(context)) {
            throw WechatAuthException("请先阅读并同意隐私政策")
        }
        // `authorize` has no invite code, so it is added here by copying the request.
        val request = authorize(context, forLogin = true).copy(inviteCode = inviteCode)
        // Consent is checked again because authorization suspends, and if consent is no longer
        // accepted the request is never sent.
        if (!AdConsent.accepted(context)) {
            throw WechatAuthException("请先阅读并同意隐私政策")
        }
        return api.wechatLogin(request)
    }

    suspend fun bind(context: Context) {
        val response = api.bindWechat(authorize(context))
        // Success needs both a code of 0 and `wechatBound` true. A response with code 0 but null
        // data still fails.
        if (response.code != 0 || response.data?.wechatBound != true) {
            throw WechatAuthException(response.message ?: "微信绑定失败，请重试")
        }
    }
}

fun verifyWechatConfig(config: WechatLoginConfig) {
    if (!config.enabled) {
        throw WechatAuthException("微信登录尚未配置，请联系管理员")
    }
    // `matches` tests the whole string: "wx" plus 1 to 62 letters or digits, so 3 to 64
    // characters, and "wx" alone fails. Version 0 passes.
    if (!Regex("wx[a-zA-Z0-9]{1,62}").matches(config.appId) || config.version < 0L) {
        throw WechatAuthException("微信应用配置无效，请联系管理员")
    }
}

fun wechatErrorMessage(error: Exception): String {
    return when (error) {
        is LoginDeviceUnavailableException -> error.message ?: ""
        is WechatAuthException -> error.message ?: "微信授权失败，请重试"
        is HttpException -> {
            // Prefer the server-provided "message" field from the error body, if any.
            val serverMessage = runCatching {
                // For an empty body Gson returns null, and the exception from calling `get` on it
                // is caught by `runCatching`, so the result is null.
                val element = Gson()
                    .fromJson(error.response()?.errorBody()?.string() ?: "", JsonObject::class.java)
                    .get("message")
                if (element != null && element.isJsonPrimitive && element.asJsonPrimitive.isString) {
                    element.asString
                } else {
                    null
                }
            }.getOrNull()
            if (!serverMessage.isNullOrBlank()) {
                // Long server messages are cut to their first 200 characters.
                serverMessage.take(200)
            } else {
                when (error.code()) {
                    401 -> "微信授权已失效，请重新授权"
                    403 -> "账号暂不可用，请联系客服"
                    409 -> "该微信已绑定其他账号，请使用原账号登录"
                    else -> "微信登录服务暂不可用，请稍后重试"
                }
            }
        }
        is IOException -> "网络连接失败，请检查网络后重试"
        else -> "微信授权失败，请重试"
    }
}
