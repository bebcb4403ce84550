/*
 * Carries out coupon jumps from the UI by connecting CouponDispatch to Android intents, the WeChat
 * mini program SDK and CouponWebActivity. open drops a repeat of an equal jump within 1.5 seconds,
 * clears any pending mini program, then dispatches. A mini program request that sends successfully
 * records a PendingMini. onMiniProgramResponse later consumes that record and, on failure, opens
 * the jump's web URL. All state is kept in plain object fields without synchronization.
 */
package com.evbetor.ugnix.ui.screens.coupons

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evbetor.ugnix.data.model.CouponJump
import com.evbetor.ugnix.data.model.PromotionLink
import java.util.UUID

internal object CouponNavigator {
    /**
     * 交易号用于只匹配本次发起的小程序回调；超过两分钟的回调不再降级打开网页。
     */

    private var pendingMini: PendingMini? = null

    /**
     * 1.5 秒内重复打开同一跳转目标时直接视为成功，避免重复启动。
     */

    private var lastJump: CouponJump? = null

    /**
     * Holds the elapsedRealtime of the last successful open, which is compared with lastJump only
     * for the 1.5 second window.
     */
    private var lastLaunchAt = 0L

    fun open(context: Context, jump: CouponJump, wechatAppId: String): Boolean {
        val now = SystemClock.elapsedRealtime()

        // For example, a success at 10_000 ms followed by the same jump at 11_200 ms returns true
        // without launching, while at 11_500 it launches again.
        if (lastJump == jump && now - lastLaunchAt < 1_500) return true

        pendingMini = null // 新的用户意图取代旧的跨端回跳状态

        val result = CouponDispatch.open(jump, object : CouponActions {
            override fun app(packageName: String, link: String): Boolean {
                return try {
                    // Launching this app's own package is refused and returns false, so dispatch
                    // moves on to the mini program or the web.
                    if (packageName != context.packageName) {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(link))
                                .setPackage(packageName)
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                        true
                    } else {
                        false
                    }
                } catch (_: Exception) {
                    false
                }


            }

            override fun miniProgram(id: String, path: String): Boolean {
                // The whole app id must be wx followed by 1 to 62 letters or digits before the SDK
                // is touched.
                if (!wechatAppId.matches(Regex("wx[a-zA-Z0-9]{1,62}"))) return false

                val api = try {
                    WXAPIFactory.createWXAPI(context.applicationContext, wechatAppId, true)
                } catch (_: Throwable) {
                    null
                }

                if (api == null) return false

                return try {
                    // An early return here still runs the finally block, so the API is detached on
                    // every path once it has been created.
                    if (!api.isWXAppInstalled || !api.registerApp(wechatAppId)) return false

                    val transaction = UUID.randomUUID().toString()

                    // The app id is saved in the wechat_auth preferences before the request is
                    // sent.
                    context.getSharedPreferences("wechat_auth", Context.MODE_PRIVATE).edit()
                        .putString("app_id", wechatAppId)
                        .apply()

                    /**
                     * 交易号写入 pendingMini 后，只有匹配同一次请求的微信回调才能触发 fallback。
                     */

                    val request = WXLaunchMiniProgram.Req().apply {
                        userName = id
                        this.path = path
                        miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        this.transaction = transaction

                    }

                    val sent = api.sendReq(request)

                    // Only a successful send arms the fallback; jump.webUrl is stored as is and
                    // checked for HTTPS only when the response arrives.
                    if (sent) {
                        pendingMini = PendingMini(
                            transaction = transaction,
                            url = jump.webUrl,
                            startedAt = SystemClock.elapsedRealtime()

                        )
                    }

                    sent
                } catch (_: Exception) {
                    false
                } finally {
                    api.detach()

                }

            }

            override fun web(url: String): Boolean = CouponWebActivity.open(context, url)

        })

        // A failed open leaves the repeat guard unchanged, so an immediate retry really tries
        // again.
        if (result) {
            lastJump = jump

            lastLaunchAt = now
        }

        return result
    }

    /**
     * 只处理交易号匹配的回调，匹配后即清除 pendingMini；既非成功也非用户取消的结果
     * 在两分钟内降级打开网页。
     */

    fun onMiniProgramResponse(context: Context, response: WXLaunchMiniProgram.Resp) {
        val pending = pendingMini ?: return

        // A reply carrying an older transaction leaves the current pending entry in place.
        if (response.transaction != pending.transaction) return


        // The entry is cleared before deciding, so a duplicate reply with the same transaction is
        // ignored.
        pendingMini = null

        // For example, a failure code 30 seconds after sending opens the web page, the same code
        // after 130 seconds does nothing, and a user cancel never opens it.
        if (
            response.errCode != BaseResp.ErrCode.ERR_OK &&
            response.errCode != BaseResp.ErrCode.ERR_USER_CANCEL &&
            SystemClock.elapsedRealtime() - pending.startedAt < 120_000 &&
            PromotionLink.isHttps(pending.url)
        ) {
            CouponWebActivity.open(context, pending.url)

        }

    }

    /**
     * UUID 每次点击重新生成并写入同一个对象，使成功、错误和取消共用唯一交易号；
     * startedAt 只用于两分钟窗口判断。
     */

    private data class PendingMini(
        val transaction: String,
        val url: String,
        val startedAt: Long

    )
}
