/*
 * Drives an ad-conversion SDK from the app's process lifecycle, login token and ad consent.
 * install registers the tracker as a process lifecycle observer and collects token and consent
 * changes; each change resyncs DataNexusPolicy and forces a configuration refresh. While the app
 * is in the foreground with consent and a token, refresh fetches remote configuration with a
 * timeout and retries, passes it to the policy, then asks DataNexusSdkRuntime to dispatch. The
 * tracker's coroutines run on the main dispatcher, and SdkDataNexusAdapter maps the runtime's
 * calls onto GDTAction.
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
import com.qq.gdt.action.ActionUtils
import com.qq.gdt.action.ChannelType
import com.qq.gdt.action.GDTAction
import com.qq.gdt.action.PrivateController
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException

@Singleton
class DataNexusTracker @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
) : DefaultLifecycleObserver {
    /**
     * SupervisorJob stops one failed coroutine from cancelling the collectors or other jobs.
     * Main.immediate keeps the mutable fields below on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val policy = DataNexusPolicy(SystemClock::elapsedRealtime)
    /**
     * The third argument is a callback the runtime can call with an action; it resyncs the session
     * on the main scope before running that action.
     */
    private val runtime = DataNexusSdkRuntime(policy, SdkDataNexusAdapter(), { scope.launch { synchronizeSession(); it() } }, { Log.i(TAG, it) })
    private var installed = false
    private var foreground = false
    private var activeToken: String? = null
    private var refreshJob: Job? = null
    /**
     * Long.MIN_VALUE marks that no refresh has succeeded since the last identity change, so the
     * 60-second throttle is skipped.
     */
    private var lastRefresh = Long.MIN_VALUE

    fun install() {
        // The observer and collectors are added once, and only in the process whose name equals
        // the package name.
        if (installed || !mainProcess()) return
        installed = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        scope.launch { TokenStore.changes.collect { synchronizeSession(); refresh(true) } }
        scope.launch { AdConsent.changes.collect { synchronizeSession(); refresh(true) } }
    }

    override fun onStart(owner: LifecycleOwner) { foreground = true; policy.foreground(true); synchronizeSession(); refresh(false) }
    override fun onStop(owner: LifecycleOwner) { foreground = false; policy.foreground(false); refreshJob?.cancel(); refreshJob = null }

    fun loginSucceeded(token: String, newUser: Boolean) {
        if (!installed) return
        // The token is read again after the resync; if it no longer matches the one passed in, the
        // login is not recorded.
        scope.launch { synchronizeSession(); if (TokenStore.get(context) == token) { policy.login(token, newUser); refresh(true) } }
    }

    private fun synchronizeSession() {
        val token = TokenStore.get(context); policy.consent(AdConsent.accepted(context))
        // When the policy reports a new identity, any pending fetch is cancelled and the throttle
        // reset, so the new token fetches its own configuration.
        if (policy.identify(token)) { activeToken = token; refreshJob?.cancel(); refreshJob = null; lastRefresh = Long.MIN_VALUE; clearSdkUser() }
        // On each sync without consent, any fetch is cancelled and the SDK user cleared.
        if (!AdConsent.accepted(context)) { refreshJob?.cancel(); clearSdkUser() }
    }

    private fun refresh(force: Boolean) {
        val token = activeToken ?: return
        if (!AdConsent.accepted(context) || !foreground) return
        val now = SystemClock.elapsedRealtime()
        // Example: last refresh at 100_000 ms and now 130_000 gives 30_000 < 60_000, so only the
        // cached configuration is dispatched; force skips this check.
        if (!force && lastRefresh != Long.MIN_VALUE && now - lastRefresh < 60_000) { dispatch(); return }
        // A fetch that is already running is not started again.
        if (refreshJob?.isActive == true) return
        refreshJob = scope.launch {
            // At most three attempts; a failed attempt waits 2 s after the first try, 5 s after
            // the second and not at all after the third.
            repeat(3) { attempt ->
            try {
                val config = withTimeout(5_000) { api.getDataNexusConfig("Bearer $token") }
                synchronizeSession()
                // The fetch can outlive a token change or a withdrawal of consent, and its result
                // is then dropped.
                if (TokenStore.get(context) != token || !AdConsent.accepted(context)) return@launch
                if (!policy.receive(token, config)) return@launch
                lastRefresh = SystemClock.elapsedRealtime()
                Log.i(TAG, when {
                    !config.enabled -> "configuration_disabled"
                    !config.usable() -> "configuration_invalid"
                    policy.ready() == null -> "configuration_changed:restart_required"
                    else -> "configuration_ready:version=${config.version}"
                })
                // If the policy holds no ready configuration after receiving this one, the SDK
                // user is cleared.
                if (policy.ready() == null) clearSdkUser()
                dispatch()
                return@launch
            } catch (error: CancellationException) {
                // Only a withTimeout expiry for the current token is handled here; other
                // cancellations, such as from onStop or an identity change, are rethrown and end
                // the coroutine.
                if (error !is TimeoutCancellationException || TokenStore.get(context) != token) throw error
                // The second argument is true on attempts 0 and 1, telling the policy whether
                // another try follows.
                policy.unavailable(token, attempt < 2)
                clearSdkUser()
                Log.w(TAG, "configuration_timeout:attempt=${attempt + 1}")
                if (attempt < 2) delay(if (attempt == 0) 2_000 else 5_000)
            } catch (error: Exception) {
                val status = (error as? HttpException)?.code()
                // Example: a 503 or a non-HTTP exception is retryable, while a 404 is not, so the
                // policy hears no retry follows and the loop ends.
                val retryable = status == null || status >= 500 || status == 408 || status == 429
                policy.unavailable(token, retryable && attempt < 2)
                clearSdkUser()
                Log.w(TAG, if (status != null) "configuration_http_$status:attempt=${attempt + 1}" else "configuration_network_or_parse_error:attempt=${attempt + 1}")
                // Only network or parse errors, server errors, 408 and 429 are retried.
                if (!retryable) return@launch
                if (attempt < 2) delay(if (attempt == 0) 2_000 else 5_000)
            }
            }
        }
    }

    private fun dispatch() {
        // Nothing is dispatched for a stale identity or without consent.
        if (TokenStore.get(context) != activeToken || !AdConsent.accepted(context)) return
        runtime.dispatch()
    }

    private fun clearSdkUser() { runtime.clearUser() }

    private fun mainProcess(): Boolean {
        // Below API 28 the running processes are searched for this pid; no match gives null, which
        // fails the comparison.
        val process = if (Build.VERSION.SDK_INT >= 28) { Application.getProcessName() } else {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        return process == context.packageName
    }
    private inner class SdkDataNexusAdapter : DataNexusSdk {
        override fun initialize(config: DataNexusConfig, success: () -> Unit, failure: (String) -> Unit) {
            // The SDK gets an empty IMEI and is refused phone-state use.
            GDTAction.setPrivateController(object : PrivateController() {
                override fun getDevImei(): String = ""
                override fun isCanUsePhoneState(): Boolean = false
            })
            GDTAction.setAnidEnable(config.collectAndroidId)
            // With automatic start off, the SDK starts only through start().
            GDTAction.setAutoStartEnable(false)
            // ChannelType.valueOf throws for an unknown channel name; an empty channelId is passed
            // as null.
            GDTAction.init(context, config.userActionSetId, config.secretKey,
                ChannelType.valueOf(config.channel), config.channelId.takeIf { it.isNotEmpty() },
                object : GDTAction.a_2 { override fun a() = success(); override fun a(message: String) = failure(message) })
        }
        override fun start() = GDTAction.start()
        override fun identify(userId: String) { GDTAction.setUserUniqueId(userId) }
        override fun report(event: DataNexusEvent) {
            // Any other event is ignored.
            when (event) {
                DataNexusEvent.START -> GDTAction.logAction("START_APP")
                DataNexusEvent.LOGIN -> ActionUtils.onLogin("wechat", true)
                DataNexusEvent.REGISTER -> ActionUtils.onRegister("wechat", true)
                else -> Unit
            }
        }
    }

    companion object {
        private const val TAG = "DataNexus"
        /**
         * TITLE, DISCLOSURE and PRIVACY_URL are public text for display outside this class; TAG is
         * only for log output here.
         */
        const val TITLE = "广点通转化 SDK（DataNexus）"
        const val DISCLOSURE = "广点通转化 SDK（DataNexus） 由深圳市腾讯计算机系统有限公司提供。后台启用且您同意隐私政策并登录后，用于广告监测、广告归因和效果分析，报告真实启动、微信登录及首次注册。SDK 可能处理 OAID、设备型号、启动时间、制造商及品牌、系统语言、连接的 Wi-Fi 等网络信息、系统文件状态、应用包名和使用状态、广告曝光及点击数据，通过 SDK 向腾讯传输；Android ID、本应用内部账号标识由后台可选开启，默认关闭。SDK 内嵌腾讯图灵盾风险识别 SDK（同一提供方），用于归因及虚假流量识别，可能处理硬件序列号、系统设置和属性、IP 地址、运营商等信息，其规则：https://privacy.qq.com/document/preview/5331f064a91a47eb93993fdacb91c8f7 。不提供 IMEI，不将红包领取或提现当作充值，不推测其他应用的充值或试玩。关闭后台开关后停止应用主动上报；已启动 SDK 的自动行为需重启应用后停止。隐私政策：https://datanexus.qq.com/doc/develop/compliance/android/privacy_policy 。"
        const val PRIVACY_URL = "https://datanexus.qq.com/doc/develop/compliance/android/privacy_policy"
    }
}
