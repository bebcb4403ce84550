/*
 * Connects the app's consent state, login token, ad events and clean-card payments to the
 * SolarEngine SDK through a SolarEngineRuntime. The runtime is given an SDK adapter, a single
 * worker thread, a fresh state snapshot on each read, and a persistent receipt store. install must
 * run first, and only in the main process; it tracks foreground and background, consent and token
 * changes, and polls every minute. refresh fetches remote settings with up to three attempts,
 * updates the shared settings and enabledSince fields, then calls runtime.dispatch so the runtime
 * re-evaluates. The public event methods drop events unless tracking is installed and consent is
 * given.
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

import com.reyun.solar.engine.OnAttributionListener
import com.reyun.solar.engine.OnInitializationCallback
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAdClickEventModel
import com.reyun.solar.engine.infos.SEAdImpEventModel
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdValueEvent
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

import org.json.JSONObject

@Singleton
class SolarEngineTracker @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val api: ApiService
) {
    /**
     * Main.immediate keeps refresh, and the non-volatile lastRefresh and refreshJob fields, on the
     * main thread together with the lifecycle callbacks. SupervisorJob stops one failing collector
     * from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * A single thread runs runtime work one block at a time, and as a daemon it never keeps the
     * process alive.
     */
    private val worker = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, TAG).apply { isDaemon = true }
    }

    /**
     * This one file holds enabled_since, app_key, the hashed receipts and the last diagnostic.
     */
    private val prefs = context.getSharedPreferences("solar_engine", Context.MODE_PRIVATE)

    // When reporting was enabled for the current app key; survives restarts.
    @Volatile
    private var enabledSince = prefs.getLong("enabled_since", 0L)

    /**
     * Null means no configuration has been fetched yet or the last fetch failed.
     */
    @Volatile
    private var settings: SolarEngineSettings? = null

    @Volatile
    private var installed = false

    @Volatile
    private var foreground = false

    /**
     * Long.MIN_VALUE marks "never refreshed successfully"; other values come from elapsedRealtime.
     */
    private var lastRefresh = Long.MIN_VALUE

    private var refreshJob: Job? = null

    private val receipts = object : SolarReceipts {
        // Returns true only the first time a key is claimed while its receipt is kept. Hashing
        // gives every key a fixed-length name of "receipt_" plus 64 hex characters.
        override fun claim(key: String): Boolean {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = digest.digest(key.toByteArray(Charsets.UTF_8))
            val name = "receipt_" + bytes.joinToString("") { "%02x".format(it) }
            if (prefs.contains(name)) return false
            // Drop receipts older than 48 hours.
            val cutoff = System.currentTimeMillis() - 48 * 60 * 60 * 1000L
            val edit = prefs.edit()
            // Stale receipts are pruned in the same edit; a non-Long value maps to Long.MAX_VALUE
            // and so is never pruned.
            prefs.all
                .filter { (committed, value) ->
                    committed.startsWith("receipt_") && (value as? Long ?: Long.MAX_VALUE) < cutoff
                }
                .keys
                .forEach(edit::remove)
            // commit writes synchronously, so the returned flag tells whether the new receipt was
            // actually stored.
            return edit
                .putLong(name, System.currentTimeMillis())
                .commit()
        }
    }

    private val sdk = object : SolarSdk {
        private val manager get() = SolarEngineManager.getInstance()

        override fun initialize(config: SolarEngineSettings, completed: (Int) -> Unit) {
            // Code 101 is the local refusal reported when consent is missing or the current
            // settings are unusable; the SDK is then never touched.
            if (!AdConsent.accepted(context) || settings?.usable() != true) {
                completed(101)
                return
            }
            // IMEI and debug mode are always off. Android ID and OAID collection follow the remote
            // settings.
            val options = SolarEngineConfig.Builder()
                .isDebugModel(false)
                .isImeiEnabled(false)
                .isAndroidIDEnabled(config.collectAndroidId)
                .isOAIDEnabled(config.collectOaid)
                .supportMultiProcess(false)
                .enableAttribution(true)
                .enableAnalytics(true)
                .enableSeparatedAttribution(true)
                .build()
            // Install and re-engagement attribution get separate listeners, so traces carry which
            // kind arrived.
            options.setUAAttributionListener(attribution("install"))
            options.setREAttributionListener(attribution("reengagement"))
            // preInit runs before initialize, both with the same app key.
            manager.preInit(context, config.appKey)
            manager.initialize(context, config.appKey, options, object : OnInitializationCallback {
                override fun onInitializationCompleted(code: Int) {
                    completed(code)
                }
            })
        }

        private fun attribution(kind: String) = object : OnAttributionListener {
            // A success is only traced, and only under consent and usable settings; the JSON
            // payload is not kept.
            override fun onAttributionSuccess(data: JSONObject) {
                if (AdConsent.accepted(context) && settings?.usable() == true) {
                    trace("attribution_received:$kind")
                }
            }

            override fun onAttributionFail(code: Int) {
                trace("attribution_unavailable:$kind:code=$code")
            }
        }

        override fun account(id: String?) {
            // Logging out first means a previous account never stays attached; a null id leaves
            // the SDK logged out.
            manager.logout()
            id?.let(manager::login)
        }

        override fun register() {
            manager.trackAppRegister(SERegisterEventModel("WeChat", "success", null))
        }

        override fun login() {
            manager.trackAppLogin(SELoginEventModel("WeChat", "success", null))
        }

        override fun ad(event: SolarAd) {
            // Every action other than "show" is reported as a click. requireNotNull throws if a
            // show arrives without an eCPM.
            if (event.action == "show") {
                manager.trackAdImpression(
                    SEAdImpEventModel(
                        event.network,
                        event.mediation,
                        event.type,
                        "",
                        event.networkPlacement,
                        requireNotNull(event.ecpmYuan),
                        "CNY",
                        true,
                        JSONObject(event.properties)
                    )
                )
            } else {
                manager.trackAdClick(
                    SEAdClickEventModel(
                        event.network,
                        event.mediation,
                        event.type,
                        event.networkPlacement,
                        JSONObject(event.properties)
                    )
                )
            }
            trace("ad_handed:${event.action}:${event.mediation}:${event.network}")
        }

        // The product id is built from the duration, e.g. 30 days gives "clean_card_30d"; paidAt
        // travels as a custom property.
        override fun purchase(event: SolarPurchase) {
            manager.trackPurchase(
                SEPurchaseEventModel(
                    event.orderNo,
                    event.amountYuan,
                    "CNY",
                    "weixin",
                    "clean_card_${event.durationDays}d",
                    event.name,
                    1,
                    1,
                    "",
                    JSONObject().put("paid_at", event.paidAt)
                )
            )
        }
    }

    /**
     * The runtime reaches the SDK, thread, state, storage, time and logging only through these
     * arguments; current builds a new snapshot on every call.
     */
    private val runtime = SolarEngineRuntime(
        sdk = sdk,
        execute = { block -> worker.execute(block) },
        current = { state() },
        receipts = receipts,
        clock = { System.currentTimeMillis() },
        log = { trace(it) }
    )

    /**
     * A null key makes loginSucceeded and paymentConfirmed return without reporting.
     */
    private fun account() = MessageNotifications.accountKey(TokenStore.get(context))

    private fun state() = SolarEngineState(
        consent = AdConsent.accepted(context),
        foreground = foreground,
        account = account(),
        config = settings,
        enabledSince = enabledSince
    )

    /**
     * Each trace overwrites the single stored diagnostic and its time, so only the latest one
     * survives; apply writes asynchronously.
     */
    private fun trace(value: String) {
        Log.i(TAG, value)
        prefs.edit()
            .putString("last_diagnostic", value)
            .putLong("last_diagnostic_at", System.currentTimeMillis())
            .apply()
    }

    /**
     * The installed flag makes repeat calls no-ops, and other processes never register observers
     * or loops.
     */
    fun install() {
        if (installed || !mainProcess()) return
        installed = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                foreground = true
                refresh(force = false)
            }

            // Dispatching on stop lets the runtime see the background state right away.
            override fun onStop(owner: LifecycleOwner) {
                foreground = false
                runtime.dispatch()
            }
        })
        // A consent change forces a refetch past the 60-second throttle.
        scope.launch { AdConsent.changes.collect { refresh(force = true) } }
        scope.launch { TokenStore.changes.collect { runtime.dispatch() } }
        // With a 60-second delay and the throttle in refresh, a foreground app refetches roughly
        // once a minute.
        scope.launch {
            while (isActive) {
                if (foreground) refresh(force = false)
                delay(60_000)
            }
        }
    }

    fun loginSucceeded(token: String, newUser: Boolean) {
        // A token that no longer matches the stored one means the login belongs to a stale
        // session, so it is dropped.
        if (token != TokenStore.get(context) || !installed || !AdConsent.accepted(context)) return
        account()?.let { runtime.login(it, newUser) }
    }

    fun adObserved(event: AdValueEvent, tokenAtLoad: String?) {
        if (!installed || !AdConsent.accepted(context)) return
        if (event.action !in setOf("show", "click")) return
        val ad = SolarAd.from(event)
        if (ad == null) {
            trace("ad_skipped:missing_network_placement_or_price")
            return
        }
        // The account comes from the token held when the ad loaded, not the current one, so the ad
        // is credited to that session.
        runtime.ad(MessageNotifications.accountKey(tokenAtLoad), ad)
    }

    fun paymentConfirmed(token: String, order: CleanCardOrder) {
        if (token != TokenStore.get(context) || !installed || !AdConsent.accepted(context)) return
        val account = account() ?: return
        // When SolarPurchase.from returns null, the order is not reported.
        SolarPurchase.from(order, enabledSince, System.currentTimeMillis())?.let {
            runtime.purchase(account, it)
        }
    }

    private fun refresh(force: Boolean) {
        // In the background or without consent nothing is fetched; the runtime only re-evaluates.
        if (!foreground || !AdConsent.accepted(context)) {
            runtime.dispatch()
            return
        }
        // Throttle example: a last success at 100000 ms and a call at 130000 ms differ by 30000 <
        // 60000, so only dispatch runs.
        if (
            !force &&
            lastRefresh != Long.MIN_VALUE &&
            SystemClock.elapsedRealtime() - lastRefresh < 60_000
        ) {
            runtime.dispatch()
            return
        }
        // At most one fetch job runs at a time; later calls return while it is active.
        if (refreshJob?.isActive == true) return
        refreshJob = scope.launch {
            repeat(3) { attempt ->
                try {
                    val next = withTimeout(5_000) { api.getSolarEngineConfig() }
                    // If consent was withdrawn during the fetch, the result is discarded.
                    if (!AdConsent.accepted(context)) return@launch
                    settings = next
                    if (next.usable()) {
                        // enabledSince restarts on the first usable settings or when the app key
                        // changes. The same key keeps its original timestamp across restarts.
                        if (enabledSince <= 0L || prefs.getString("app_key", "") != next.appKey) {
                            enabledSince = System.currentTimeMillis()
                            prefs.edit().putLong("enabled_since", enabledSince)
                                .putString("app_key", next.appKey)
                                .commit()
                        }
                    } else {
                        // Unusable settings clear the start time and key, so a later usable
                        // configuration counts as a new start.
                        enabledSince = 0L
                        prefs.edit().remove("enabled_since").remove("app_key").commit()
                    }
                    // Only a successful fetch sets lastRefresh, so after failures the next call
                    // refetches at once.
                    lastRefresh = SystemClock.elapsedRealtime()
                    trace(
                        if (next.usable()) "configuration_ready:version=${next.version}"
                        else "configuration_disabled_or_invalid"
                    )
                    runtime.dispatch()
                    val token = TokenStore.get(context)
                    // After a usable configuration with purchase reporting on, orders are fetched
                    // within 4 s. Any failure yields null, and the list is ignored if the token
                    // changed meanwhile.
                    if (next.usable() && next.reportPurchase && token != null) {
                        runCatching {
                            withTimeout(4_000) {
                                api.cleanCardOrders("Bearer $token")
                            }
                        }.getOrNull()
                            ?.takeIf { TokenStore.get(context) == token }
                            ?.forEach { paymentConfirmed(token, it) }
                    }
                    return@launch
                } catch (_: TimeoutCancellationException) {
                    settings = null
                    runtime.dispatch()
                    trace("configuration_timeout")
                } catch (error: CancellationException) {
                    // Real cancellation is rethrown so the job actually stops.
                    throw error
                } catch (_: Exception) {
                    settings = null
                    runtime.dispatch()
                    trace("configuration_unavailable")
                }
                // Backoff: failing attempt 0 waits 2 s, attempt 1 waits 5 s, and attempt 2 ends
                // the job, for at most three fetches.
                if (attempt < 2) delay(if (attempt == 0) 2_000 else 5_000)
            }
        }
    }

    /**
     * On API 28+ the name comes from Application; older versions look up this pid among running
     * processes. Any null result counts as not the main process.
     */
    private fun mainProcess(): Boolean {
        val process = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            manager?.runningAppProcesses
                ?.firstOrNull { it.pid == Process.myPid() }
                ?.processName
        }
        return process == context.packageName
    }

    /**
     * TITLE, PRIVACY_URL and DISCLOSURE are public user-facing texts describing the SDK and its
     * data handling.
     */
    companion object {
        private const val TAG = "SolarEngineHost"
        const val TITLE = "热力引擎 SDK（SolarEngine）"
        const val PRIVACY_URL = "https://www.solar-engine.com/privacyPolicy.html"
        const val DISCLOSURE =
            "热力引擎 SDK（SolarEngine） 由汇量云（北京）科技有限公司提供。" +
                "在后台启用且您同意更新后的隐私说明后，用于寻宝猫自身的安装归因、使用分析和广告变现收入分析。" +
                "SDK 可能处理 OAID、Android ID、设备型号、品牌与系统版本、语言与地区、时区、屏幕信息、应用包名与版本、网络状态、IP 地址及应用启动和前后台使用信息。" +
                "我们提供经过摘要处理的应用内部账号标识、真实微信登录与首次注册结果、广告展示及点击、广告平台及广告位、实际 eCPM 和清爽卡实际支付成功的订单标识、商品和金额。" +
                "不提供 IMEI，不新增电话、蓝牙、相机或存储权限申请。Android ID、OAID、各项主动事件可在后台关闭；总开关关闭后停止应用主动发送，已初始化 SDK 的自动行为需重启应用后停止。不推测用户在广告主应用内的试玩或充值，不把红包和提现当作消费。隐私政策：https://www.solar-engine.com/privacyPolicy.html 。查询、删除信息或撤回同意可通过本应用隐私政策的联系方式联系我们。"
    }
}
