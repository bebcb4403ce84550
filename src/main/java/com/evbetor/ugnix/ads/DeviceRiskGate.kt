/*
 * Gates ad loading, ad display and app start-up on policies fetched from a risk server. Every
 * server call goes through api, which attaches the stored token and device-identity headers, turns
 * blocked responses into exceptions and unwraps the data object of a code-0 envelope. config puts
 * two caches in front of api: a 30-second in-memory copy of the load policy, and a 10-minute
 * SharedPreferences fallback used only when a request fails with IOException. preflightBlocking
 * and checkAppEntry both fetch a policy, collect environment evidence and submit it, retrying once
 * when the server answers risk_config_changed.
 */
package com.evbetor.ugnix.ads

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.google.gson.Gson
import com.evbetor.ugnix.data.auth.AccountAccessState
import com.evbetor.ugnix.data.auth.LoginDeviceIdentity
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.AppUpdateConfig
import com.evbetor.ugnix.network.ApiDns
import com.evbetor.ugnix.risk.AliyunRiskClient
import com.evbetor.ugnix.risk.ShumengRiskClient
import com.evbetor.ugnix.sim.simPhonePermissionsGranted
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// 设备风控门禁：广告加载、展示、接口风控和启动检测都必须经过后台下发策略。
@Singleton
open class DeviceRiskGate @Inject constructor(@ApplicationContext private val context: Context) {
  // 风控接口共用的客户端，请求总超时 8 秒。
  private val client = OkHttpClient.Builder().dns(ApiDns()).callTimeout(8, TimeUnit.SECONDS).build()
  /**
   * SupervisorJob keeps a failed child from cancelling the scope, and nothing here cancels it, so
   * the refresh loop runs for as long as the singleton exists.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  /**
   * Stores the load policy under plain keys and the display policy under display_-prefixed keys,
   * each with a wall-clock save time and the OAID it was saved with.
   */
  private val prefs = context.getSharedPreferences("device_risk_policy", Context.MODE_PRIVATE)
  /**
   * Last load policy, which config reuses for up to 30 seconds while the token and OAID stay the
   * same.
   */
  @Volatile private var recentRewardPolicy: RecentPolicy? = null
  @Volatile private var started = false

  fun startRefresh() {
    // Only the first call launches the loop; later calls return at once.
    if (started) return
    started = true
    scope.launch {
      // 已登录时每 5 分钟刷新一次策略。
      while (isActive) {
        if (!TokenStore.get(context).isNullOrBlank()) {
          try {
            // Errors are swallowed so that one failed fetch does not end the loop; the next
            // attempt comes after the 5-minute delay.
            config()
          } catch (error: Exception) {
          }
        }
        delay(300_000)
      }
    }
  }

  /**
   * Makes one blocking request and returns the envelope's data object; a non-null body makes it a
   * POST, otherwise a GET. Without allowAnonymous, a blank token fails before any network call.
   */
  private fun api(path: String, body: JSONObject? = null, allowAnonymous: Boolean = false): JSONObject {
    // 启动配置使用入口身份，其余接口使用登录令牌。
    val token = if (path == "app-config") TokenStore.entryIdentity(context) else TokenStore.get(context)
    if (!allowAnonymous && token.isNullOrBlank()) throw IOException("")
    val request = Request.Builder()
      .url(com.evbetor.ugnix.BuildConfig.RISK_BASE_URL.trimEnd('/') + "/api/ad/risk/$path")
      .apply {
        if (!token.isNullOrBlank()) header("Authorization", "Bearer $token")
        AdDeviceIdentity.oaid?.let { header("X-Ad-Device-ID", it) }
        LoginDeviceIdentity.digest(context)?.let { header("X-Login-Device-ID", it) }
        ShumengRiskClient.id()?.let { header("X-Shumeng-Device-ID", it) }
        if (body != null) post(body.toString().toRequestBody("application/json".toMediaType()))
      }.build()
    // peekBody reads at most 4096 bytes without consuming the body, so the block checks can
    // inspect error responses and body.string() can still read the full payload afterwards.
    client.newCall(request).execute().use { response ->
      val text = response.peekBody(4096).string()
      if (RewardAdAccessState.acceptError(response.code, text)) throw RewardAdBlockedException()
      if (AccountAccessState.acceptError(response.code, text)) {
        throw AccountBlockedException(AccountAccessState.blocked.value.orEmpty())
      }
      // A 401 passes the token that was sent to invalidate, and for app-config also to
      // forgetInvalidIdentity; the call still falls through and throws RiskHttpException(401).
      if (response.code == 401) {
        TokenStore.invalidate(context, token)
        if (path == "app-config") TokenStore.forgetInvalidIdentity(context, token)
      }
      if (!response.isSuccessful) throw RiskHttpException(response.code)
      val payload = response.body?.string() ?: throw RiskResponseException()
      try {
        val json = JSONObject(payload)
        // A missing code reads as -1, so only an explicit 0 passes; a missing data object or an
        // unparseable payload is rethrown as RiskResponseException.
        if (json.optInt("code", -1) != 0) throw RiskResponseException()
        return json.getJSONObject("data")
      } catch (error: JSONException) {
        throw RiskResponseException()
      }
    }
  }

  /**
   * displayOnly selects the ad-config endpoint, anonymous access and the display_ key prefix;
   * forceRefresh bypasses only the in-memory copy, not the stored fallback.
   */
  private fun config(displayOnly: Boolean = false, forceRefresh: Boolean = false): JSONObject {
    val key = if (displayOnly) "display_" else ""
    // Example: a policy cached at elapsedRealtime 100000 is reused at 125000 (age 25000 ms) but
    // fetched again at 131000; a negative age also misses.
    if (!displayOnly && !forceRefresh) recentRewardPolicy?.let { cached ->
      if (cached.token == TokenStore.get(context) &&
        cached.device == AdDeviceIdentity.oaid &&
        SystemClock.elapsedRealtime() - cached.at in 0..30_000L
      ) return JSONObject(cached.json).also {
        DeviceRiskPermissions.applyPolicy(context, it)
        AdSdkDataAccess.apply(context, it)
      }
    }
    return try {
      val token = TokenStore.get(context)
      val device = AdDeviceIdentity.oaid
      val data = api(if (displayOnly) "ad-config" else "config", allowAnonymous = displayOnly)
      // The stored copy is written in both modes and tagged with the OAID read after the request,
      // whereas the in-memory copy keeps the OAID read before it.
      prefs.edit().putString(key + "policy", data.toString())
        .putLong(key + "time", System.currentTimeMillis())
        .putString(key + "device", AdDeviceIdentity.oaid).apply()
      DeviceRiskPermissions.applyPolicy(context, data)
      // Display policies only update permissions; SDK data access and the ad_load step run for
      // load policies only.
      if (!displayOnly) {
        // 仅在请求前后令牌和设备一致时缓存策略。
        if (token == TokenStore.get(context) && device == AdDeviceIdentity.oaid) {
          recentRewardPolicy = RecentPolicy(
            data.toString(), token, device, SystemClock.elapsedRealtime(),
          )
        }
        AdSdkDataAccess.apply(context, data)
        ShumengRiskClient.apply(context, data, "ad_load")
      }
      data
    } catch (error: IOException) {
      // AccountBlockedException is an IOException, so it is rethrown here to keep a stored policy
      // from hiding a blocked account.
      if (error is AccountBlockedException) throw error
      // 接口失败时，同一设备 10 分钟内保存的策略仍可使用。
      val ageMs = System.currentTimeMillis() - prefs.getLong(key + "time", 0L)
      // Example: a policy saved 540000 ms ago for the current OAID is reused. At 600001 ms, with a
      // negative age, or with a different OAID, the original error is thrown.
      if (ageMs !in 0..600_000L || prefs.getString(key + "device", null) != AdDeviceIdentity.oaid) throw error
      val cached = prefs.getString(key + "policy", null) ?: throw error
      JSONObject(cached).also {
        DeviceRiskPermissions.applyPolicy(context, it)
        if (!displayOnly) AdSdkDataAccess.apply(context, it)
      }
    }
  }

  /**
   * Returns the server's reportId when the ad is allowed. The second pass forces a fresh policy
   * and runs only after a risk_config_changed reply; any other refusal, or a second such reply,
   * throws an empty-message IOException.
   */
  fun preflightBlocking(sessionId: String? = null, displayOnly: Boolean = false): String {
    AccountAccessState.blocked.value?.let { throw AccountBlockedException(it) }
    if (!AdConsent.accepted(context)) throw IOException("请先同意隐私政策")
    repeat(2) {
      val data = config(displayOnly, forceRefresh = it > 0)
      // Review mode skips the OAID fetch. requireOaid counts as true when hardRules or the flag is
      // absent, so only an explicit false lets a blank OAID through.
      if (!data.optBoolean("reviewMode", false) && AdDeviceIdentity.oaid.isNullOrBlank()) {
        runBlocking { AdConsent.ensureOaid(context) }
      }
      if (data.optJSONObject("hardRules")?.optBoolean("requireOaid", true) != false &&
        AdDeviceIdentity.oaid.isNullOrBlank()
      ) throw IOException("缺少有效OAID，请完成设备授权后重试")
      // 先按策略申请权限；策略要求电话权限而未授权时中止。
      DeviceRiskPermissions.ensure(context, data)
      if (DeviceRiskPermissions.phonePermissionRequired(context) &&
        !simPhonePermissionsGranted(context)
      ) throw IOException("电话权限未开启，请开启后重试")
      AdSdkDataAccess.apply(context, data)
      val environment = DeviceEnvironmentDetector.collect(context, data)
      // runBlocking bridges from this blocking method into the suspend collector, and the callback
      // lets the collector send its own requests through api.
      val aliyun = runBlocking {
        AliyunRiskClient.collect(
          context, data, if (displayOnly) "display_ad" else "ad_load",
        ) { path, body -> api(path, body) }
      }
      // Keys are merged into one object, so a later source overwrites an earlier key of the same
      // name: collector output first, then ShumengRiskClient evidence, then sessionId.
      aliyun.keys().forEach { key -> environment.put(key, aliyun[key]) }
      ShumengRiskClient.apply(context, data, "ad_load")
      ShumengRiskClient.evidence()?.let { shumeng ->
        shumeng.keys().forEach { key -> environment.put(key, shumeng[key]) }
      }
      if (sessionId != null) environment.put("sessionId", sessionId)
      val result = api(if (displayOnly) "ad-preflight" else "preflight", environment, displayOnly)
      if (result.optBoolean("allowed")) return result.getString("reportId")
      if (result.optString("reason") != "risk_config_changed") throw IOException("")
    }
    throw IOException("")
  }

  open suspend fun beforeLoad(sessionId: String? = null) = withContext(Dispatchers.IO) {
    preflightBlocking(sessionId)
  }

  suspend fun beforeDisplay() = withContext(Dispatchers.IO) {
    startRefresh()
    preflightBlocking(displayOnly = true)
  }

  class AccountBlockedException(message: String) : IOException(message)

  // 启动检测：拉取入口策略、采集设备环境，再由服务端判定是否放行。
  open suspend fun checkAppEntry(): AppEntryDecision = withContext(Dispatchers.IO) {
    try {
      // At most two passes; a risk_config_changed reply moves on to the next pass.
      repeat(2) {
        val data = api("app-config", allowAnonymous = true)
        DeviceRiskPermissions.applyPolicy(context, data)
        ShumengRiskClient.apply(context, data, "app_entry")
        AccountAccessState.clearAfterServerCheck()
        DeviceRiskPermissions.ensureOptionalInfo(context, data)
        AdSdkDataAccess.apply(context, data)
        val permission = if (!DeviceRiskPermissions.phonePermissionRequired(context) ||
          simPhonePermissionsGranted(context)
        ) {
          null
        } else {
          // 策略要求电话权限但未授权时，作为待处理项返回。
          AppEntryDecision(
            listOf(
              AppEntryAdvice.issue(
                "simPhonePermission", "", "unknown", "phone_permissions_denied",
              ),
            ),
          )
        }
        // getJSONArray throws if detection is missing, and the generic catch below turns that into
        // a failure decision.
        val detections = data.getJSONArray("detection")
        // With no detection entries and neither provider enabled, nothing is collected or sent;
        // only the pending phone-permission issue, if any, is returned.
        if (detections.length() == 0 &&
          data.optJSONObject("shumeng")?.optBoolean("enabled") != true &&
          data.optJSONObject("aliyun")?.optBoolean("enabled") != true
        ) {
          return@withContext permission ?: AppEntryDecision()
        }
        val environment = DeviceEnvironmentDetector.collect(context, data)
        val aliyun = AliyunRiskClient.collect(context, data, "app_entry") { path, body ->
          api(path, body)
        }
        aliyun.keys().forEach { key -> environment.put(key, aliyun[key]) }
        ShumengRiskClient.evidence()?.let { shumeng ->
          shumeng.keys().forEach { key -> environment.put(key, shumeng[key]) }
        }
        val result = api("app-entry", environment, allowAnonymous = true)
        if (result.optString("reason") == "risk_config_changed") return@repeat
        if (result.optBoolean("allowed")) return@withContext permission ?: AppEntryDecision()
        val hits = result.optJSONArray("hits") ?: JSONArray()
        val issues = mutableListOf<AppEntryIssue>()
        for (index in 0 until hits.length()) {
          val hit = hits.getJSONObject(index)
          // Only block_app hits become issues. The label comes from the matching detection, falls
          // back to the key, and is fixed for aliyun; minimum defaults to 1, and null results from
          // issue are dropped.
          if (hit.optString("mode") != "block_app") continue
          val key = hit.getString("key")
          val detection = (0 until detections.length())
            .map { detections.getJSONObject(it) }
            .firstOrNull { it.optString("key") == key }
          val label = if (key == "aliyun") "阿里云风险检测" else detection?.optString("label") ?: key
          AppEntryAdvice.issue(
            key, label, hit.optString("state"),
            hit.optString("detail"), detection?.optInt("minimum", 1) ?: 1,
          )?.let(issues::add)
        }
        // A refusal whose hits yield no issues gets the same shape as the result returned after
        // both passes are used up.
        return@withContext if (issues.isEmpty()) AppEntryDecision(emptyList(), "") else AppEntryDecision(issues)
      }
      // Reached only when both passes got risk_config_changed.
      AppEntryDecision(emptyList(), "")
    } catch (error: AccountBlockedException) {
      // A blocked account is returned as a decision that carries the block message and a true
      // flag, instead of as an exception.
      AppEntryDecision(emptyList(), error.message, true)
    } catch (error: CancellationException) {
      // 协程取消需继续向上传递。
      throw error
    } catch (error: Exception) {
      // Only the exception class and, for RiskHttpException, the HTTP status are logged, not the
      // message.
      Log.w(
        "AppEntry",
        "Startup check failed: ${error.javaClass.simpleName}" +
          ((error as? RiskHttpException)?.let { " HTTP ${it.status}" } ?: ""),
      )
      AppEntryDecision(emptyList(), AppEntryFailure.message(error))
    }
  }

  /**
   * Sends a plain GET outside api, so the identity headers, block checks and 401 handling do not
   * apply; each failed check throws an IOException with a user-facing message.
   */
  suspend fun appUpdateConfig() = withContext(Dispatchers.IO) {
    val base = com.evbetor.ugnix.BuildConfig.RISK_BASE_URL.trimEnd('/')
    val request = Request.Builder().url("$base/api/app/update-config").build()
    client.newCall(request).execute().use { response ->
      // 更新配置为公开接口，不携带登录令牌。
      if (!response.isSuccessful) throw IOException("暂时无法获取更新配置")
      val envelope = JSONObject(response.body?.string() ?: throw IOException("更新配置为空"))
      if (envelope.optInt("code", -1) != 0) throw IOException("暂时无法获取更新配置")
      val data = envelope.optJSONObject("data") ?: throw IOException("后台尚未配置应用更新")
      return@use Gson().fromJson(
        data.toString(), AppUpdateConfig::class.java,
      )
    }
  }

  /**
   * The policy is kept as a string, so each cache hit parses a fresh JSONObject that callers can
   * change without touching the cache.
   */
  private data class RecentPolicy(
    val json: String, val token: String?, val device: String?, val at: Long,
  )
}
