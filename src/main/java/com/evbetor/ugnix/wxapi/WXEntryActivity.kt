/*
 * Routes WeChat SDK callbacks into the app's gateways. Both onCreate and onNewIntent send the
 * intent to handle, which builds a temporary API handle (transfer id first, then auth id) and
 * passes this activity as the event handler, so parsed callbacks arrive in onReq or onResp.
 * Mini-program responses go to both the withdraw gateway and the coupon navigator. Business-view
 * and auth responses reach their gateway only while it has a request pending. Every path ends in
 * finish().
 */
package com.evbetor.ugnix.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evbetor.ugnix.MainActivity
import com.evbetor.ugnix.data.auth.MiniWithdrawGateway
import com.evbetor.ugnix.data.auth.WechatAuthGateway
import com.evbetor.ugnix.data.auth.WechatTransferGateway
import com.evbetor.ugnix.ui.screens.coupons.CouponNavigator

/**
 * Receives WeChat callbacks for mini-program launches, business-view transfers
 * and login authorization, and hands them to the matching gateway.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent see this newest callback rather
        // than the launch intent.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        val appId = WechatTransferGateway.callbackAppId
            ?: WechatAuthGateway.callbackAppId(this)
        // With no id, the SDK handle cannot be built, so the activity closes at once.
        if (appId.isNullOrBlank()) {
            finish(); return
        }
        val wxApi: IWXAPI = try {
            WXAPIFactory.createWXAPI(applicationContext, appId, true)
        } catch (_: Exception) {
            finish(); return
        }
        try {
            // A false result from handleIntent closes the activity here.
            if (!wxApi.handleIntent(intent, this)) finish()
        } catch (_: Exception) {
            finish()
        } finally {
            // Detached in finally so the handle never outlives this callback, even if handling
            // throws.
            wxApi.detach()
        }
    }

    override fun onReq(req: BaseReq) { finish() }

    /**
     * The response is tested against all three types in turn; a type matching none of them just
     * reaches finish().
     */
    override fun onResp(resp: BaseResp) {
        (resp as? WXLaunchMiniProgram.Resp)?.let {
            MiniWithdrawGateway.accept(this, it)
            CouponNavigator.onMiniProgramResponse(this, it)
        }
        (resp as? WXOpenBusinessView.Resp)?.let {
            // Without a pending transfer, the result is not delivered; instead the user returns to
            // the existing MainActivity (SINGLE_TOP with CLEAR_TOP) and sees a long toast.
            if (WechatTransferGateway.isPending) {
                WechatTransferGateway.accept(it)
            } else {
                startActivity(Intent(this, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                Toast.makeText(this, "请在提现记录中查询微信收款结果", Toast.LENGTH_LONG).show()
            }
        }
        (resp as? SendAuth.Resp)?.let {
            // Same fallback as transfers: an auth response with no pending request reopens
            // MainActivity and shows a toast instead of being accepted.
            if (WechatAuthGateway.hasPendingRequest()) {
                WechatAuthGateway.accept(it)
            } else {
                startActivity(Intent(this, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                Toast.makeText(this, "授权已中断，请重新发起微信登录", Toast.LENGTH_LONG).show()
            }
        }
        finish()
    }
}
