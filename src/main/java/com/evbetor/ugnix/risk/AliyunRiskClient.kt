/*
 * Gathers a device risk token from the security SDK for a given scope, reports it to the server
 * and returns a JSON object holding the server's check id. collect first checks the policy,
 * consent and a stored session. Under one mutex it then asks the server for a challenge,
 * initializes the SDK once per process with the challenge's app key, fetches a token and posts the
 * status and token back. The mutex guards the three fields holding the initializing key, its start
 * time and the pending init callback, so calls run one at a time.
 */
package com.evbetor.ugnix.risk

import android.content.Context
import android.os.SystemClock
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.data.auth.TokenStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.security.device.api.SecurityDevice
import org.json.JSONObject

object AliyunRiskClient {
    const val DISCLOSURE = "阿里云设备风险识别 SDK（阿里云计算有限公司）：在您同意隐私政策、已登录并使用应用进入检查或广告功能，且平台开启阿里云风控、关闭审核模式时，处理设备型号、系统和应用版本、屏幕信息、设备环境、网络状态及 OAID、Android ID 等可变设备标识，生成设备 Token，用于识别模拟器、Root、Hook 和异常流量。默认排除 IMEI、IMSI、SIM 序列号、SN、MAC 及设备扩展信息（风险应用列表、局域网 IP、DNS、Wi-Fi 接入点和附近 Wi-Fi 列表），不额外申请电话或存储权限。场景风险识别会按已开启的注册、登录、营销或推广场景，由服务器向阿里云传送平台账号标识、操作时间、公网 IP 及账号已有手机号的摘要值，用于识别批量注册、盗号及活动作弊。具体以隐私政策及实际授权为准。"
    const val PRIVACY_URL = "https://terms.aliyun.com/legal-agreement/terms/suit_bu1_ali_cloud/suit_bu1_ali_cloud202111120818_92724.html"

    private val mutex = Mutex()
    /**
     * Set before the SDK callback fires, so a later call with the same key reuses the pending
     * init, and a call with a different key gets restart_required.
     */
    private var initializedKey: String? = null
    /**
     * Start time of the first init, used to enforce a minimum wait before the token request.
     */
    private var initializedAt = 0L
    /**
     * Completed by the SDK callback with its init code; it stays in place after a timeout, so the
     * next call awaits the same result.
     */
    private var initialization: CompletableDeferred<Int>? = null

    suspend fun collect(
        context: Context,
        policy: JSONObject,
        node: String,
        request: (String, JSONObject) -> JSONObject,
    ): JSONObject = withContext(Dispatchers.IO) {
        val output = JSONObject()
        val riskConfig = policy.optJSONObject("aliyun")
        val enabled = riskConfig?.optBoolean("enabled") == true
        val hasSession = !TokenStore.get(context).isNullOrBlank()
        // If any check fails, an empty object is returned and no request is made.
        if (!allowed(policy.optBoolean("reviewMode"), enabled, AdConsent.accepted(context), hasSession)) return@withContext output
        mutex.withLock {
            try {
                val challenge = request("aliyun/challenge", JSONObject().put("scope", node))
                // A disabled or id-less challenge ends here with the output still empty.
                if (!challenge.optBoolean("enabled") || !challenge.has("id")) return@withLock
                val checkId = challenge.getString("id")
                output.put("aliyunRiskCheckId", checkId)
                // A challenge that is not pending ends after its id is recorded, with nothing
                // submitted.
                if (challenge.optString("status") != "pending") return@withLock
                var sdkStatus = "not_required"; var deviceToken = ""
                if (challenge.optBoolean("tokenRequired")) {
                    val appKey = challenge.optString("androidAppKey")
                    sdkStatus = when {
                        appKey.isBlank() -> "appkey_missing"
                        !AdConsent.accepted(context) -> "consent_missing"
                        // The SDK is initialized only once per process, so a changed key cannot
                        // take effect until the app restarts.
                        initializedKey != null && initializedKey != appKey -> "restart_required"
                        else -> try {
                            if (initializedKey == null) {
                                initializedKey = appKey
                                initializedAt = SystemClock.elapsedRealtime()
                                initialization = CompletableDeferred()
                                val options = hashMapOf(
                                    "IPv6" to "0",
                                    "DataType" to (SecurityDevice.NO_IDENTIFY_DEVICE_DATA or SecurityDevice.NO_EXTRA_DEVICE_DATA).toString(),
                                )
                                SecurityDevice.getInstance().initWithOptions(context.applicationContext, appKey, options) {
                                    initialization?.complete(it)
                                }
                            }
                            // Waits at most 4.5 seconds; a timeout gives null and becomes
                            // init_timeout, otherwise the status is init_ followed by the code.
                            val init = withTimeoutOrNull(4_500) { initialization?.await() }
                            sdkStatus = if (init == null) "init_timeout" else "init_$init"
                            // Only init code 10000 with consent still given goes on to a token
                            // request; any other case submits the init status.
                            if (init != 10000 || !AdConsent.accepted(context)) sdkStatus else {
                                // Keeps at least 2.1 seconds between the start of init and the
                                // token request: if init began 800 ms ago, minimum is 1300 and the
                                // call waits that long; past 2.1 seconds it is negative and there
                                // is no delay.
                                val minimum = 2_100L - (SystemClock.elapsedRealtime() - initializedAt)
                                if (minimum > 0) delay(minimum)
                                if (AdConsent.accepted(context)) {
                                    val result = SecurityDevice.getInstance().getDeviceToken(challenge.getString("bizId"))
                                    // A null result is reported as token_10003; the token is kept
                                    // only with code 10000 and non-blank text.
                                    sdkStatus = "token_${result?.code ?: 10003}"
                                    if (result != null && result.code == 10000) deviceToken = result.token.orEmpty().takeIf { it.isNotBlank() }.orEmpty()
                                }
                                sdkStatus
                            }
                        } catch (error: CancellationException) { throw error } catch (_: LinkageError) { "unsupported_sdk_or_abi" } catch (_: Exception) { "sdk_exception" }
                    }
                }
                // 若用户在采集过程中撤回同意，则不再提交结果。
                if (!AdConsent.accepted(context)) return@withLock
                // The status is always sent, and the token field is added only when a token was
                // obtained.
                val submission = JSONObject().put("id", checkId).put("sdkStatus", sdkStatus)
                if (deviceToken.isNotBlank()) submission.put("deviceToken", deviceToken)
                request("aliyun/result", submission)
            } catch (error: CancellationException) { throw error } catch (_: Exception) {} catch (_: LinkageError) {}
        }
        // Returned even when a step inside the lock threw, so it may hold the check id without a
        // result having been submitted.
        output
    }

    /**
     * Needs review mode off, the feature enabled by policy, consent accepted and a stored session,
     * all at once.
     */
    internal fun allowed(reviewMode: Boolean, enabled: Boolean, consent: Boolean, loggedIn: Boolean) =
        !reviewMode && enabled && consent && loggedIn
}
