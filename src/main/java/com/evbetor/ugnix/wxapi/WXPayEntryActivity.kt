/*
 * Receives WeChat Pay callbacks. handle takes the app id from WechatPayGateway, creates an SDK
 * handle, lets it dispatch to onReq or onResp, and then detaches it. Any PayResp, whatever its
 * result, reopens MainActivity with the boolean extra "clean_card_payment_return" set. The
 * activity finishes after every callback.
 */
package com.evbetor.ugnix.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evbetor.ugnix.MainActivity
import com.evbetor.ugnix.cleancard.WechatPayGateway

/** Receives WeChat's in-app payment result and returns to MainActivity. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        val appId = WechatPayGateway.appId(this)
        // A missing or blank pay app id ends the activity without touching the SDK.
        if (appId.isNullOrBlank()) {
            finish(); return
        }
        val api = WXAPIFactory.createWXAPI(applicationContext, appId, true)
        try {
            // handleIntent calls onResp on this activity; a false result means no response came
            // through, so the activity closes here.
            if (!api.handleIntent(intent, this)) finish()
        } catch (_: Exception) {
            finish()
        } finally {
            api.detach()
        }
    }

    /**
     * Requests started by WeChat are not processed; the activity simply closes.
     */
    override fun onReq(req: BaseReq) { finish() }

    override fun onResp(resp: BaseResp) {
        if (resp is PayResp) {
            // No payment fields are forwarded; the extra only marks that a payment flow returned,
            // and CLEAR_TOP reuses the existing MainActivity.
            startActivity(Intent(this, MainActivity::class.java)
                .putExtra("clean_card_payment_return", true)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        finish()
    }
}
