/*
 * Connects app state to the TurboAgent monitoring SDK: login, payment and reward callbacks become
 * events, gated on consent, review mode, account and a server-fetched config. install hooks the
 * process lifecycle, so each foreground start forces refresh. refresh fetches the config, resets
 * or stamps the enablement period, dispatches the runtime, then replays paid orders and stored
 * pending rewards. SDK calls go through KwaiMonitorRuntime with a single daemon worker thread. The
 * volatile fields and the "kwai_monitor" preferences (receipt hashes, pending rewards, enablement
 * stamp, diagnostics) are shared across these paths.
 */
package com.evbetor.ugnix.analytics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.kwai.monitor.log.TurboAgent
import com.kwai.monitor.log.TurboConfig
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.DeviceRiskPermissions
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.rewardAccountId
import com.evbetor.ugnix.cleancard.CleanCardOrder
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.notifications.MessageNotifications
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@Singleton
class KwaiMonitorTracker @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the collectors started in install.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Handed to the runtime as its executor, so work it submits runs one task at a time off the
     * main thread.
     */
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "KwaiMonitorHost").apply { isDaemon = true } }
    private val prefs = context.getSharedPreferences("kwai_monitor", Context.MODE_PRIVATE)
    @Volatile
    private var installed = false
    @Volatile
    private var foreground = false
    @Volatile
    private var config: KwaiMonitorConfig? = null
    @Volatile
    private var enabledSince = prefs.getLong("enabled_since", 0L)
    /**
     * Sentinel for never refreshed. It is checked explicitly in refresh because elapsedRealtime
     * minus MIN_VALUE overflows to a negative number and would always look recent.
     */
    private var lastRefresh = Long.MIN_VALUE
    private var refreshJob: Job? = null
    /**
     * Returns true only the first time a key is seen: it stores the key's hash with a timestamp,
     * and a duplicate or a failed synchronous commit yields false.
     */
    private val receipts = KwaiMonitorReceipts { key ->
        val hash = "receipt_${key.hash()}"
        !prefs.contains(hash) && prefs.edit().putLong(hash, System.currentTimeMillis()).commit()
    }
    private val sdk = object : KwaiMonitorSdk {
        override fun initialize(target: KwaiMonitorConfig) {
            // Re-reads live state rather than target, so initialization throws
            // IllegalStateException if consent, review mode or config changed since dispatch.
            check(state().consent && !state().reviewMode && config?.usable() == true)
            TurboAgent.init(
                TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(target.appId)
                    .setAppName(target.appName)
                    .setAppChannel(target.channel)
                    .setEnableDebug(false)
                    .build()
            )
        }
        override fun active() = TurboAgent.onAppActive()
        override fun register() = TurboAgent.onRegister()
        override fun purchase(amountYuan: Double) = TurboAgent.onPay(amountYuan)
        override fun rewardVideo() = TurboAgent.onGameWatchRewardVideo()
    }
    private val runtime = KwaiMonitorRuntime(sdk, { worker.execute(it) }, { state() }, receipts, { System.currentTimeMillis() }, ::trace)

    /**
     * Built fresh on each call so the runtime always sees current consent, token and config.
     */
    internal fun state() = KwaiMonitorState(
        consent = AdConsent.accepted(context),
        foreground = foreground,
        account = MessageNotifications.accountKey(TokenStore.get(context)),
        config = config,
        reviewMode = DeviceRiskPermissions.isReviewMode(context),
        enabledSince = enabledSince,
    )

    internal fun trace(value: String) {
        Log.i("KwaiMonitor", value)
        prefs.edit().putString("last_diagnostic", value).putLong("last_diagnostic_at", System.currentTimeMillis()).apply()
    }

    // Lowercase hex SHA-256 of the UTF-8 bytes, used for receipt keys.
    private fun String.hash(): String =
        MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /**
     * installed is set before registering the observer, so a repeated call never adds a second
     * one; secondary processes never install.
     */
    fun install() {
        if (installed || !isMainProcess()) return
        installed = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                foreground = true
                refresh(force = true)
            }
            override fun onStop(owner: LifecycleOwner) {
                foreground = false
                runtime.dispatch()
            }
        })
        scope.launch { AdConsent.changes.collect { refresh(force = true) } }
        scope.launch { TokenStore.changes.collect { runtime.dispatch() } }
        // Non-forced, so the 60 s throttle in refresh still applies.
        scope.launch { while (isActive) { if (foreground) refresh(force = false); delay(60_000) } }
    }

    fun loginSucceeded(token: String, newUser: Boolean) {
        // Only a new user whose token is still the stored one counts; a stale token is ignored.
        if (!installed || !newUser || token != TokenStore.get(context)) return
        val account = MessageNotifications.accountKey(token) ?: return
        runtime.event(KwaiMonitorEvent(account, "register", account, System.currentTimeMillis()))
    }

    fun paymentConfirmed(token: String, order: CleanCardOrder) {
        if (!installed || token != TokenStore.get(context)) return
        val account = MessageNotifications.accountKey(token) ?: return
        KwaiMonitorEvent.purchase(order, account, enabledSince, System.currentTimeMillis())?.let(runtime::event)
    }

    fun rewardState(value: RewardVerification, token: String) {
        // A null config passes these checks, because null is neither false nor true here.
        if (!installed || token != TokenStore.get(context) || rewardAccountId(token) != value.userId ||
            value.sessionId.isBlank() || !AdConsent.accepted(context) ||
            DeviceRiskPermissions.isReviewMode(context) || config?.enabled == false ||
            config?.reviewMode == true || config?.reportRewardVideo == false
        ) return
        val account = MessageNotifications.accountKey(token) ?: return
        // Any other status is ignored without recording anything.
        if (value.confirmationStatus !in setOf("confirmed", "awaiting_callback", "pending_price")) return
        val pendingKey = "pending_reward_${value.sessionId}"
        // Written once per session so the first observation time is kept, e.g. "acct|5000|app1";
        // the appId part is empty when config is null.
        if (!prefs.contains(pendingKey)) {
            prefs.edit().putString(
                pendingKey,
                "$account|${System.currentTimeMillis()}|${config?.appId ?: ""}"
            ).commit()
        }
        // Non-confirmed statuses only leave the pending entry for recoverRewards to re-check
        // later.
        if (value.confirmationStatus == "confirmed")
            runtime.event(KwaiMonitorEvent(account, "reward_video", value.sessionId, System.currentTimeMillis()))
    }

    private suspend fun recoverRewards(token: String) {
        val account = MessageNotifications.accountKey(token) ?: return
        val target = config ?: return
        if (!target.usable() || !target.reportRewardVideo) return
        val now = System.currentTimeMillis()
        var checks = 0
        for ((key, rawValue) in prefs.all.filterKeys { it.startsWith("pending_reward_") }) {
            // Stops the whole scan if the token, consent, review mode or foreground changed
            // mid-loop.
            if (token != TokenStore.get(context) || !state().consent || state().reviewMode || !foreground) return
            val parts = (rawValue as? String)?.split('|') ?: continue
            val observedAt = parts.getOrNull(1)?.toLongOrNull() ?: 0L
            val age = now - observedAt
            // && binds tighter than ||. An entry is dropped if it is outside 0..24 h (a missing
            // timestamp becomes 0, which is far too old) or if its non-empty appId differs from
            // the current one.
            if (age !in 0L..86_400_000L || parts.getOrNull(2).orEmpty().isNotEmpty() && parts[2] != target.appId) {
                prefs.edit().remove(key).commit()
                continue
            }
            // Entries for other accounts are kept for when they log in.
            if (parts.firstOrNull() != account) continue
            val sessionId = key.removePrefix("pending_reward_")
            val receipt = KwaiMonitorEvent(account, "reward_video", sessionId, observedAt).receipt(target.appId)
            // A stored receipt hash means the event was already reported, so the pending entry is
            // removed.
            if (prefs.contains("receipt_${receipt.hash()}")) {
                prefs.edit().remove(key).commit()
                continue
            }
            // Caps server lookups at 30 per run; unchecked entries wait for the next refresh.
            if (checks >= 30) return
            checks++
            val verification = runCatching { withTimeout(3_000) { api.getAdSession(sessionId) } }.getOrNull()
            val data = verification?.takeIf { it.code == 0 }?.data
            // The response is trusted only when code is 0 and both user and session ids match.
            if (data != null && data.userId == rewardAccountId(token) && data.sessionId == sessionId) {
                if (data.confirmationStatus in setOf("expired", "rejected", "cancelled"))
                    prefs.edit().remove(key).commit()
                else rewardState(data, token)
            }
        }
    }

    internal fun refresh(force: Boolean) {
        // Without consent or while in background nothing is fetched, but the runtime is still
        // dispatched.
        if (!AdConsent.accepted(context) || !foreground) { runtime.dispatch(); return }
        if (refreshJob?.isActive == true) return
        // Example: last success at 100000 ms and now 130000 ms gives 30000 < 60000, so a
        // non-forced call returns.
        if (!force && lastRefresh != Long.MIN_VALUE && SystemClock.elapsedRealtime() - lastRefresh < 60_000) return
        refreshJob = scope.launch {
            try {
                val next = withTimeout(5_000) { api.getKwaiMonitorConfig() }
                // Consent withdrawn during the fetch discards the result.
                if (!AdConsent.accepted(context)) return@launch
                config = next
                // Set only on success, so failures never throttle the next attempt.
                lastRefresh = SystemClock.elapsedRealtime()
                if (!next.usable() || DeviceRiskPermissions.isReviewMode(context)) {
                    enabledSince = 0
                    prefs.edit().remove("enabled_since").remove("asset").commit()
                    // Kotlin's apply on the editor, finished by commit, removes every pending
                    // reward in one write.
                    prefs.edit().apply {
                        prefs.all.keys.filter { it.startsWith("pending_reward_") }.forEach(::remove)
                    }.commit()
                } else if (enabledSince <= 0 || prefs.getString("asset", "") != next.fingerprint()) {
                    enabledSince = System.currentTimeMillis()
                    prefs.edit().putLong("enabled_since", enabledSince).putString("asset", next.fingerprint()).commit()
                }
                trace(
                    when {
                        // Review mode is reported ahead of the usable check.
                        next.reviewMode -> "review_mode_paused"
                        next.usable() -> "configuration_ready"
                        else -> "configuration_disabled_or_invalid"
                    }
                )
                runtime.dispatch()
                val token = TokenStore.get(context)
                if (next.usable() && !state().reviewMode && token != null && foreground) {
                    if (next.reportPurchase)
                        runCatching { withTimeout(4_000) { api.cleanCardOrders("Bearer $token") } }.getOrNull()?.let { orders ->
                            if (token == TokenStore.get(context)) orders.forEach { paymentConfirmed(token, it) }
                        }
                    recoverRewards(token)
                }
            } catch (error: CancellationException) {
                // Only a timeout is handled here; other cancellations are rethrown so scope
                // cancellation propagates.
                if (error !is TimeoutCancellationException) throw error
                config = null
                runtime.dispatch()
                trace("configuration_timeout")
            } catch (_: Exception) {
                // Any other failure also clears the config, so the runtime sees no usable target.
                config = null
                runtime.dispatch()
                trace("configuration_unavailable")
            }
        }
    }

    private fun isMainProcess(): Boolean {
        // From Android P the process name is read directly; older versions scan running processes,
        // and a null result means not main.
        val process = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName()
        else {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        return process == context.packageName
    }

    companion object {
        const val TITLE = "快手广告监测 SDK（MonitorSDK）"
        const val PRIVACY_URL = "https://privacy.kuaishou.com/policy"
        /**
         * Concatenated constant with PRIVACY_URL interpolated.
         */
        const val DISCLOSURE = "快手广告监测 SDK（MonitorSDK） 由北京快手广告有限公司提供，版本 1.0.17。" +
            "后台启用、审核模式关闭且您同意更新后的隐私说明后，用于寻宝猫自身的广告转化监测、归因及投放效果分析。" +
            "SDK 可能处理设备型号、品牌和系统、应用包名和版本、渠道、网络状态和 IP 地址、OAID、Android ID、MAC 地址、应用安装列表，" +
            "以及在系统权限允许时的 IMEI，采集受系统与 SDK 服务端配置限制。本接入不新增电话、存储或定位权限申请；拒绝这些权限不影响本应用基本功能。" +
            "主动报告真实活跃、服务端确认的首次注册、清爽卡实际支付金额和激励广告完成；不向 SDK 提供微信账号、手机号、昵称、业务订单号或登录凭证。" +
            "不将红包、金币收入、提现当作付费，不推测其他应用内的充值。审核模式不初始化本 SDK。关闭监测后停止应用主动调用；SDK 无停止接口，" +
            "已初始化的自动采集、缓存发送和生命周期行为需重启 App 后停止。快手隐私保护平台：$PRIVACY_URL 。" +
            "个人信息查询、删除或撤回同意请通过本应用隐私政策的联系方式联系我们。"
    }
}
