/*
 * Connects app lifecycle, consent, login and payment signals to the BDConvert conversion SDK
 * through an OceanEngineRuntime, which reads a fresh OceanEngineState snapshot whenever it
 * dispatches. install must run first, since resume, loginSucceeded and paymentConfirmed do nothing
 * until it has. resume records the foreground activity and starts a configuration refresh that
 * retries, persists when reporting became enabled and may replay server-side orders. The SDK
 * adapter initializes only with a held foreground activity and accepted consent. Hashed receipts
 * in shared preferences let the runtime claim each event key once, and the latest diagnostic
 * message is stored beside them.
 */
package com.evbetor.ugnix.analytics

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.ads.convert.depend.CustomAndroidIDCallback
import com.bytedance.ads.convert.depend.CustomOaidCallback
import com.bytedance.ads.convert.event.ConvertReportHelper
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDeviceIdentity
import com.evbetor.ugnix.cleancard.CleanCardOrder
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.notifications.MessageNotifications
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.ref.WeakReference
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

@Singleton
class OceanEngineTracker @Inject constructor(
  @ApplicationContext private val context: Context,
  private val api: ApiService,
) {
  /**
   * Holds the last fetched configuration. It is null before any fetch and after a failed or
   * timed-out attempt. It is read by state() and by the Android ID callback on other threads.
   */
  @Volatile private var config: OceanEngineConfig? = null
  private var installed = false
  @Volatile private var resumed = false
  private var refreshJob: Job? = null
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
  /**
   * The runtime's work is queued here and runs one task at a time. The daemon thread does not keep
   * the process alive.
   */
  private val worker = Executors.newSingleThreadExecutor { Thread(it, "OceanEngineConvert").apply { isDaemon = true } }
  private val prefs = context.getSharedPreferences("oceanengine_convert", Context.MODE_PRIVATE)
  @Volatile private var activity: WeakReference<Activity?> = WeakReference(null)
  /**
   * Wall-clock milliseconds since the current asset app id was first seen as usable. Zero means
   * reporting is not enabled. It is persisted so it survives restarts, and it is passed to
   * OceanEnginePurchase.from.
   */
  @Volatile private var enabledSince = prefs.getLong(KEY_ENABLED_SINCE, 0L)
  /**
   * Long.MIN_VALUE means no refresh has succeeded yet, which skips the 60-second throttle in
   * refresh.
   */
  private var lastRefresh = Long.MIN_VALUE

  private val receipts = object : OceanEngineReceipts {
    // Only a SHA-256 hex digest of the key is stored. The shared prefix lets claim pick out
    // receipts among the other preference entries.
    private fun hash(key: String): String =
      "receipt_" + MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }

    // Returns false for a key already recorded, otherwise returns the commit result. Values have
    // the form "millis:state", and entries whose millis cannot be parsed are treated as never
    // expiring. With now at 1,000,000,000,000, the cutoff is 999,827,200,000, so a receipt from
    // 999,800,000,000 is removed.
    override fun claim(key: String): Boolean {
      val name = hash(key)
      if (prefs.contains(name)) return false
      // Receipts older than two days are dropped in the same edit.
      val expired = System.currentTimeMillis() - 172_800_000L
      val stale = prefs.all.entries.filter { it.key.startsWith("receipt_") && (it.value.toString().substringBefore(':').toLongOrNull() ?: Long.MAX_VALUE) < expired }
      return prefs.edit().apply { stale.forEach { remove(it.key) } }.putString(name, "${System.currentTimeMillis()}:handed").commit()
    }

    // Overwrites the receipt rather than removing it, so claim keeps returning false for this key
    // until the receipt ages out.
    override fun failed(key: String) {
      prefs.edit().putString(hash(key), "${System.currentTimeMillis()}:call_failed").commit()
    }
  }

  private val sdk = object : OceanEngineSdk {
    override fun initialize(config: OceanEngineConfig, success: () -> Unit, failure: (Int) -> Unit): Boolean {
      val current = activity.get()
      // A false result tells the runtime that initialization was not started.
      if (current == null || !state().foreground || !AdConsent.accepted(context)) return false
      val convert = BDConvertConfig().apply {
        setAutoSendLaunchEvent(true)
        setEnableLog(false)
        setPlaySessionEnable(config.heartbeat)
        setEnableOAID(true)
        setCustomOaidCallback(CustomOaidCallback {
          if (AdConsent.accepted(context)) AdDeviceIdentity.oaid.orEmpty() else ""
        })
        setCustomAndroidIDCallback(CustomAndroidIDCallback {
          // The live config is read each time the SDK asks, so disabling Android ID collection in
          // a later config stops it being supplied without re-initializing.
          if (AdConsent.accepted(context) && this@OceanEngineTracker.config?.enabled == true && this@OceanEngineTracker.config?.collectAndroidId == true) {
            runCatching { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull().orEmpty()
          } else ""
        })
        setLifecycleCallback(object : BDConvertLifecycleCallback {
          override fun onInitSuccess() = success()
          override fun onInitFailure(reason: Int, throwable: Throwable?) = failure(reason)
          // Event names and request ids pass through safe before they reach the log and
          // preferences.
          override fun onEventSendSuccess(eventName: String, requestId: String) = trace("sdk_send_succeeded:event=${safe(eventName)}:request=${safe(requestId)}")
          override fun onEventSendFailure(eventName: String, reason: Int, requestId: String, throwable: Throwable?) = trace("sdk_send_failed:event=${safe(eventName)}:reason=$reason:request=${safe(requestId)}")
          override fun onOtherError(reason: Int, throwable: Throwable?) = trace("sdk_other_error:reason=$reason")
        })
      }
      BDConvert.init(context, convert, current)
      return true
    }

    override fun register() = ConvertReportHelper.onEventRegister("wechat", true)
    override fun login() = ConvertReportHelper.onLoginEvent("wechat", true)
    override fun purchase(purchase: OceanEnginePurchase) = ConvertReportHelper.onEventV3("clean_card_purchase", JSONObject(purchase.parameters()))
  }

  internal val runtime = OceanEngineRuntime(sdk, { worker.execute(it) }, ::state, receipts, System::currentTimeMillis) { trace(it) }

  private fun state(): OceanEngineState {
    val token = TokenStore.get(context)
    // Counts as foreground only while resumed and while the held activity is neither finishing nor
    // destroyed.
    val foreground = resumed && activity.get()?.let { !it.isFinishing && !it.isDestroyed } == true
    return OceanEngineState(AdConsent.accepted(context), foreground, token, MessageNotifications.accountKey(token), config, enabledSince)
  }

  private fun trace(message: String) {
    Log.i(TAG, message)
    // Only the most recent diagnostic and its time are kept. apply writes asynchronously.
    prefs.edit().putString(KEY_DIAGNOSTIC, message).putLong(KEY_DIAGNOSTIC_AT, System.currentTimeMillis()).apply()
  }

  fun install() {
    // Secondary processes never install. The flag turns repeated calls into no-ops.
    if (installed || !mainProcess()) return
    installed = true
    // A consent change forces a refresh that bypasses the 60-second throttle.
    scope.launch { AdConsent.changes.collect { refresh(force = true) } }
    scope.launch { TokenStore.changes.collect { runtime.dispatch() } }
  }

  fun resume(value: Activity) {
    if (!installed) return
    activity = WeakReference(value)
    resumed = true
    refresh(force = false)
  }

  fun pause(value: Activity) {
    // Compared by identity, so pausing an older activity after a newer one has resumed is ignored.
    if (activity.get() !== value) return
    resumed = false
    runtime.dispatch()
  }

  fun detach(value: Activity) {
    if (activity.get() !== value) return
    resumed = false
    activity.clear()
  }

  fun loginSucceeded(token: String, newUser: Boolean) {
    if (installed) runtime.login(token, newUser)
  }

  fun paymentConfirmed(token: String, order: CleanCardOrder) {
    // Orders for a token that is no longer current are dropped. OceanEnginePurchase.from may
    // return null, and then nothing is sent.
    if (!installed || token != TokenStore.get(context) || !AdConsent.accepted(context)) return
    OceanEnginePurchase.from(order, enabledSince, System.currentTimeMillis())?.let { runtime.purchase(token, it) }
  }

  private fun refresh(force: Boolean) {
    // Without consent or a resumed activity, only dispatch runs, so the runtime still sees the
    // current state.
    if (!AdConsent.accepted(context) || !resumed) {
      runtime.dispatch()
      return
    }
    // elapsedRealtime is monotonic. For example, with the last refresh at 100,000 and a resume at
    // 130,000, the gap of 30,000 is under 60,000, so no fetch happens.
    if (!force && lastRefresh != Long.MIN_VALUE && SystemClock.elapsedRealtime() - lastRefresh < 60_000L) {
      runtime.dispatch()
      return
    }
    // While a fetch is in flight, further calls, including forced ones, are dropped.
    if (refreshJob?.isActive == true) return
    // Up to three attempts, waiting 2 s and then 5 s between them.
    refreshJob = scope.launch {
      var delayMs = 2_000L
      repeat(3) { attempt ->
        try {
          val value = withTimeout(5_000L) { api.getOceanEngineConfig() }
          if (value.usable()) AdConsent.ensureOaid(context)
          // Consent is checked again after the network call, so a withdrawal during the fetch
          // discards the result.
          if (!AdConsent.accepted(context)) return@launch
          config = value
          if (value.usable()) {
            // The start time resets when the asset app id changes. commit writes synchronously
            // before dispatch reads enabledSince.
            if (enabledSince <= 0L || prefs.getString(KEY_ASSET, "") != value.assetAppId) {
              enabledSince = System.currentTimeMillis()
              prefs.edit().putLong(KEY_ENABLED_SINCE, enabledSince).putString(KEY_ASSET, value.assetAppId).commit()
            }
          } else {
            enabledSince = 0L
            prefs.edit().remove(KEY_ENABLED_SINCE).remove(KEY_ASSET).commit()
          }
          lastRefresh = SystemClock.elapsedRealtime()
          trace(if (value.usable()) "configuration_ready:version=${value.version}" else "configuration_disabled_or_invalid")
          runtime.dispatch()
          val token = TokenStore.get(context)
          if (value.usable() && value.reportPurchase && token != null && resumed) {
            val orders = runCatching { withTimeout(4_000L) { api.cleanCardOrders("Bearer $token") } }.getOrNull()
            // The token is compared again after the fetch, so orders are dropped if the user
            // switched accounts meanwhile. Each order still goes through paymentConfirmed's
            // checks.
            if (orders != null && token == TokenStore.get(context)) orders.forEach { paymentConfirmed(token, it) }
          }
          return@launch
        } catch (e: CancellationException) {
          // A timeout is a CancellationException subclass and counts as a failed attempt. Any
          // other cancellation is rethrown so the coroutine stops.
          if (e !is TimeoutCancellationException) throw e
          config = null
          runtime.dispatch()
          trace("configuration_timeout")
        } catch (_: Exception) {
          config = null
          runtime.dispatch()
          trace("configuration_unavailable")
        }
        // There is no wait after the third attempt.
        if (attempt < 2) {
          delay(delayMs)
          delayMs = 5_000L
        }
      }
    }
  }

  private fun mainProcess(): Boolean {
    // Before API 28, the name comes from the running process entry matching this pid. If none is
    // found, the name is null and the check fails.
    val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Application.getProcessName()
    } else {
      (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
        ?.runningAppProcesses?.firstOrNull { it.pid == android.os.Process.myPid() }?.processName
    }
    return name == context.packageName
  }

  /**
   * Keeps only letters, digits, '_' and '-', up to 100 characters. For example, "buy event!"
   * becomes "buyevent".
   */
  private fun safe(value: String): String = value.filter { it.isLetterOrDigit() || it == '_' || it == '-' }.take(100)

  companion object {
    const val TITLE = "巨量引擎转化 SDK（AppConvert）"
    const val DISCLOSURE = "巨量引擎转化 SDK（AppConvert） 由北京巨量引擎网络技术有限公司提供。后台启用且您同意更新的隐私说明后，用于寻宝猫自身的广告归因及效果分析，可能处理 OAID、Android ID、设备型号与制造商、系统和应用版本、应用包名、网络状态与 IP 地址、启动及前后台使用状态、广告交互和转化数据。微信登录、首次注册依据服务端认证结果，清爽卡付费只在服务端确认付款后发送订单标识、商品和实际支付金额，通过 SDK 向巨量引擎传输。Android ID 与心跳可在后台关闭。复用已授权的 OAID，不向本 SDK 提供 IMEI，不新增电话和存储权限申请，不推测其他应用充值或试玩，不将红包及提现当作付费。关闭后停止应用主动上报，SDK 自动行为需重启应用后停止。隐私政策：https://bytedance.larkoffice.com/docx/G1gedFz04oRIiax6NsKcBJexnve 。您可通过本应用隐私政策的联系方式请求查询、删除信息或撤回授权。"
    const val PRIVACY_URL = "https://bytedance.larkoffice.com/docx/G1gedFz04oRIiax6NsKcBJexnve"
    private const val KEY_ENABLED_SINCE = "enabled_since"
    private const val KEY_ASSET = "asset"
    private const val KEY_DIAGNOSTIC = "last_diagnostic"
    private const val KEY_DIAGNOSTIC_AT = "last_diagnostic_at"
    private const val TAG = "OceanEngine"
  }
}
