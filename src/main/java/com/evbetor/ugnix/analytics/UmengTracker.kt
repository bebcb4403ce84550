/*
 * Connects app state to the Umeng analytics SDK through UmengAnalyticsRuntime. install runs once,
 * in the main process only. It applies the SDK's pre-init settings and then re-sends the current
 * state whenever consent, the stored token, navigation, the main tab or the host's resumed flag
 * changes. Every change goes through synchronize, which derives consent, an account id and a page
 * name and hands them to runtime.update. The object given to the runtime maps the runtime's calls
 * onto UMConfigure and MobclickAgent.
 */
package com.evbetor.ugnix.analytics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Base64
import android.util.Log

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.data.auth.TokenStore

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONObject

@Singleton
class UmengTracker @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * The collectors launched in install run on this main-thread dispatcher, and SupervisorJob
     * keeps a failure in one collector from cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Set only when prepare completes without throwing, so a failed preparation is tried again on
     * the next prepare call.
     */
    private var prepared = false
    private var installed = false
    private var hostResumed = false
    private var route: String? = null
    private var mainTab = 0
    private var couponsEnabled = true
    private val runtime =
        UmengAnalyticsRuntime(
            object : UmengAnalyticsSdk {
                override fun initialize() {
                    // Repeats prepare in case the attempt made in install failed; once the
                    // prepared flag is set, this call returns at once.
                    prepare()
                    UMConfigure.submitPolicyGrantResult(context, true)
                    UMConfigure.init(
                        context,
                        "YOUR_UMENG_APP_KEY",
                        "official",
                        UMConfigure.DEVICE_TYPE_PHONE,
                        null,
                    )
                    Log.i(TAG, "initialization_requested:common=10.0.1:asms=1.8.7")
                }

                override fun signIn(accountId: String) {
                    MobclickAgent.onProfileSignIn("EVBETOR", accountId)
                }

                override fun signOff() {
                    MobclickAgent.onProfileSignOff()
                }

                override fun pageStart(name: String) {
                    MobclickAgent.onPageStart(name)
                }

                override fun pageEnd(name: String) {
                    MobclickAgent.onPageEnd(name)
                }
            },
        )

    fun install() {
        // Secondary processes of the app never install, so they neither configure the SDK nor
        // subscribe to changes; a second call in the main process is also ignored.
        if (installed || !mainProcess()) return
        // Must be set before synchronize, whose guard would otherwise return immediately.
        installed = true
        runCatching { prepare() }.onFailure {
            Log.w(TAG, "preinitialization_failed")
        }
        // Pushes the starting state before any change arrives; the two collectors then repeat it
        // on every consent or token emission.
        synchronize()
        scope.launch { AdConsent.changes.collect { synchronize() } }
        scope.launch { TokenStore.changes.collect { synchronize() } }
    }

    private fun prepare() {
        if (prepared) return
        UMConfigure.setLogEnabled(false)
        UMConfigure.setProcessEvent(false)
        UMConfigure.enableImeiCollection(false)
        UMConfigure.enableImsiCollection(false)
        UMConfigure.enableIccidCollection(false)
        UMConfigure.enableWiFiMacCollection(false)
        UMConfigure.enableAplCollection(false)
        // Manual mode means pages are recorded only through the pageStart and pageEnd calls made
        // by the runtime.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "official")
        prepared = true
    }

    fun navigationChanged(next: String?) {
        route = next
        synchronize()
    }

    fun mainTabChanged(tab: Int, showsCoupons: Boolean) {
        mainTab = tab
        couponsEnabled = showsCoupons
        synchronize()
    }

    fun hostResumed(resumed: Boolean) {
        hostResumed = resumed
        synchronize()
    }

    private fun synchronize() {
        if (!installed) return
        val accepted = AdConsent.accepted(context)
        // The token is read and decoded only when consent is accepted; without consent the account
        // passed on is null.
        val account = accepted.takeIf { it }?.let { accountId(TokenStore.get(context)) }
        // A page is reported only while the host is resumed; otherwise null is passed as the page.
        val page =
            if (hostResumed) {
                umengPageName(route, mainTab, couponsEnabled)
            } else {
                null
            }
        runCatching { runtime.update(accepted, account, page) }.onFailure {
            Log.w(TAG, "analytics_update_failed")
        }
    }

    // Reads the "sub" claim from the payload part of a JWT.
    private fun accountId(token: String?): String? {
        return runCatching {
            // Anything other than exactly three dot-separated parts gives null, for example "a.b"
            // or a null token.
            val payload = token?.split('.')?.takeIf { it.size == 3 }?.get(1) ?: return null
            // The payload is decoded as URL-safe Base64. Bad encoding, invalid JSON or a
            // non-string "sub" all end in null through runCatching, and a usable id must be 1 to
            // 63 letters, digits, underscores or hyphens.
            val text = String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_WRAP))
            (JSONObject(text).opt("sub") as? String)?.takeIf { it.matches(Regex("[A-Za-z0-9_-]{1,63}")) }
        }.getOrNull()
    }

    private fun mainProcess(): Boolean {
        val current =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else {
                context.getSystemService(Context.ACTIVITY_SERVICE)
                    .let { it as? ActivityManager }
                    ?.runningAppProcesses
                    ?.firstOrNull { it.pid == Process.myPid() }
                    ?.processName
            }
        // A process named like "com.example:remote", or a lookup that finds nothing and yields
        // null, differs from the package name and gives false.
        return current == context.packageName
    }

    companion object {
        const val TAG = "UmengAnalytics"
        const val TITLE = "友盟移动统计 SDK（U-App）"
        const val PRIVACY_URL = "https://www.umeng.com/page/policy"
        /**
         * PRIVACY_URL is inserted into this text by string interpolation.
         */
        const val DISCLOSURE =
            "友盟移动统计 SDK（U-App）\n" +
                "提供方：友盟同欣（北京）科技有限公司。在您同意隐私政策后，我们使用友盟统计应用启动、活跃、使用时长和页面访问，并提供应用内部账号标识进行账号分析。SDK 会处理设备标识（Android ID、OAID、GUID 等）、设备型号、系统版本、应用包名及版本、网络状态、IP 地址和应用使用信息。我们已关闭友盟的 IMEI、IMSI、ICCID、Wi-Fi MAC 和应用列表采集开关；不因接入友盟申请新的系统权限。隐私政策：$PRIVACY_URL 。如需查询、删除信息或撤回授权，请通过本应用隐私政策公示的联系方式联系我们。"
    }
}
