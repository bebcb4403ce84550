/*
 * Gates a risk device-ID SDK behind ad consent and a versioned remote policy, queries it in the
 * background and uploads an accepted ID to the backend. apply records the policy under lock and
 * then calls request, which launches a coroutine that throttles, initializes the SDK once and asks
 * for an ID under a 15-second watchdog. A valid callback stores the ID and launches report, which
 * posts it with auth and device headers. Each stage rechecks enabled, consent and a captured
 * generation token, so work started under an older policy is dropped.
 */
package com.evbetor.ugnix.risk

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock

import cn.shuzilm.core.Main

import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDeviceIdentity
import com.evbetor.ugnix.data.auth.LoginDeviceIdentity
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.network.ApiDns

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/** Enables Shumeng risk identity only after ad consent and the remote policy allow it. */
object ShumengRiskClient {
    private val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)
    private val client = OkHttpClient.Builder().dns(ApiDns()).callTimeout(5, TimeUnit.SECONDS).build()
    /**
     * Highest policy version applied so far; lower versions are ignored and an equal version is
     * applied again.
     */
    private var configVersion = 0
    @Volatile private var enabled = false
    @Volatile private var deviceId: String? = null
    @Volatile private var seenAt = 0L
    @Volatile private var status = "disabled"
    // Bumped whenever enablement or the API key changes, so stale SDK callbacks are ignored.
    private var generation = 0L
    /**
     * Key the SDK was initialized with; a later policy with a different key only produces
     * "restart_required".
     */
    private var initializedKey: String? = null
    private var apiKey = ""
    private var intervalMs = 60_000L
    private var lastRequest: Long? = null
    /**
     * True while a query is in flight, blocking overlapping queries; cleared by the callback, the
     * watchdog, early exits or the catch.
     */
    private var pending = false
    private val lock = Any()
    const val DISCLOSURE = "后台开启数盟风控且您同意隐私政策后，数字联盟可信 ID SDK 会处理设备型号、系统及应用版本、设备和网络状态、传感器、应用列表及 OAID 等信息，用于识别风险设备与重复安装。数盟可信 ID 单独用于风控，不替代广告 OAID。隐私政策：https://www.shuzilm.cn/privacy。"

    // The identity is only served while the policy was applied within the last ten minutes.
    fun id(): String? = deviceId.takeIf { enabled && SystemClock.elapsedRealtime() - seenAt in 0..600_000 }

    fun apply(context: Context, policy: JSONObject, node: String) {
        val config = policy.optJSONObject("shumeng")
        synchronized(lock) {
            val version = config?.optInt("version") ?: 0
            // A policy without a "shumeng" object counts as version 0 and is never rejected, so it
            // disables the feature; with configVersion 3, version 2 is dropped and version 3 is
            // reapplied.
            if (config != null && version < configVersion) return
            configVersion = version; seenAt = SystemClock.elapsedRealtime()
            val key = config?.optString("androidApiKey").orEmpty()
            val next = AdConsent.accepted(context) && config?.optBoolean("enabled") == true && validShumengApiKey(key)
            if (next != enabled || key != apiKey) generation++
            if (key != apiKey) deviceId = null
            // The interval is clamped in seconds: 2 becomes 5000 ms, 7200 becomes 3,600,000 ms,
            // and a missing value gives 60,000 ms.
            apiKey = key; enabled = next; intervalMs = (config?.optLong("sdkReportIntervalSeconds", 60L) ?: 60L).coerceIn(5, 3_600) * 1000
            if (!enabled) { status = "disabled"; return }
        }
        // Runs outside the lock, with the application context so the coroutine and SDK callback do
        // not hold an activity.
        request(context.applicationContext, node)
    }

    /**
     * Null when disabled; otherwise the ID field is empty if no ID exists or the policy is more
     * than ten minutes old.
     */
    fun evidence(): JSONObject? = if (!enabled) null else JSONObject().put("shumengDeviceId", id().orEmpty()).put("shumengAppVersion", "1.1.40").put("shumengSdkStatus", status)

    /**
     * Queries run only in the app's main process; before Android P the running-process list is
     * searched, giving false if the service is unavailable.
     */
    private fun mainProcess(context: Context): Boolean = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        android.app.Application.getProcessName() == context.packageName
    } else {
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses
            ?.any { it.pid == android.os.Process.myPid() && it.processName == context.packageName } == true
    }

    private fun request(context: Context, node: String) {
        scope.launch {
            val (key, token) = synchronized(lock) {
                val now = SystemClock.elapsedRealtime()
                // A false result from the gate ends the coroutine without touching status.
                if (!shouldQueryShumeng(enabled, AdConsent.accepted(context), mainProcess(context), pending, now, lastRequest, intervalMs)) return@launch
                if (initializedKey != null && initializedKey != apiKey) { status = "restart_required"; return@launch }
                // The key and generation are captured as a token so later steps can tell whether
                // the policy changed meanwhile.
                pending = true; lastRequest = now; status = "pending"; apiKey to generation
            }
            val done = java.util.concurrent.atomic.AtomicBoolean(false)
            try {
                // State is checked again because the lock was released between steps;
                // initialization happens only when no key is recorded.
                val shouldInit = synchronized(lock) { if (!enabled || token != generation || !AdConsent.accepted(context)) { pending = false; return@launch }; initializedKey == null }
                if (shouldInit) { Main.init(context, key, true); synchronized(lock) { initializedKey = key } }
                if (!enabled || !synchronized(lock) { token == generation }) { synchronized(lock) { pending = false }; return@launch }
                val details = JSONObject().put("node", node.take(32)).put("appVersion", "1.1.40").toString()
                // The done flag lets only the first of this callback or the watchdog act, so a
                // late callback is ignored.
                Main.getQueryID(context, "", details, true) { id ->
                    if (!done.compareAndSet(false, true)) return@getQueryID
                    val current = synchronized(lock) {
                        pending = false
                        if (!enabled || token != generation || !AdConsent.accepted(context)) false
                        else if (!validShumengId(id)) { status = "invalid_id"; false }
                        else { deviceId = id; status = "ready"; true }
                    }
                    // The upload runs in its own coroutine, outside the lock.
                    if (current) scope.launch { report(context, id, token) }
                }
                // Watchdog: after 15 s, a request whose callback has not arrived is released and
                // its late callback is ignored. Its status becomes "timeout" only if nothing else has set it.
                scope.launch { kotlinx.coroutines.delay(15_000); if (done.compareAndSet(false, true)) { synchronized(lock) { pending = false; if (status == "pending") status = "timeout" } } }
            } catch (_: Throwable) { synchronized(lock) { pending = false; status = "sdk_unavailable" } }
        }
    }

    private fun report(context: Context, id: String, token: Long) {
        // Checked again because the policy may have changed between the callback and this
        // coroutine starting.
        if (!enabled || !AdConsent.accepted(context) || synchronized(lock) { token != generation }) return
        // Failures are swallowed and the response is only closed, so an upload is not retried
        // until a later query succeeds.
        runCatching {
            val body = JSONObject().put("deviceId", id).put("sdkVersion", Main.getVersion()).put("appVersion", "1.1.40")
            val request = Request.Builder().url("${com.evbetor.ugnix.BuildConfig.SHUMENG_BASE_URL.trimEnd('/')}/api/shumeng/device").post(body.toString().toRequestBody("application/json".toMediaType()))
            TokenStore.get(context)?.takeIf { it.isNotBlank() }?.let { request.header("Authorization", "Bearer $it") }
            AdDeviceIdentity.oaid?.let { request.header("X-Ad-Device-ID", it) }
            LoginDeviceIdentity.digest(context)?.let { request.header("X-Login-Device-ID", it) }
            client.newCall(request.build()).execute().close()
        }
    }
}
