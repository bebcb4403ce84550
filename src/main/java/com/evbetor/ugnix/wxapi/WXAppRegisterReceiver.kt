/*
 * Re-registers an app id with the WeChat SDK whenever the WeChat refresh broadcast arrives. It
 * uses the transfer gateway's callback id if there is one, and otherwise the auth gateway's. It
 * checks the id's format, creates a short-lived API handle and registers the id only if WeChat is
 * installed.
 */
package com.evbetor.ugnix.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evbetor.ugnix.data.auth.WechatAuthGateway
import com.evbetor.ugnix.data.auth.WechatTransferGateway

/**
 * Re-registers the callback app id with WeChat when WeChat broadcasts
 * its app refresh action.
 */
class WXAppRegisterReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_REFRESH_WXAPP) return
        // The transfer gateway's id takes precedence; if neither gateway yields an id, nothing is
        // registered.
        val appId = WechatTransferGateway.callbackAppId
            ?: WechatAuthGateway.callbackAppId(context)
            ?: return
        // The id must be "wx" followed by 1 to 62 letters or digits: "wx1a2b" passes, while "wx-1"
        // or "abc1" returns early.
        if (!appId.matches(Regex("wx[a-zA-Z0-9]{1,62}"))) return
        val api: IWXAPI = try {
            WXAPIFactory.createWXAPI(context.applicationContext, appId, true)
        } catch (_: Exception) {
            return
        }
        try {
            if (api.isWXAppInstalled()) api.registerApp(appId)
        } catch (_: Exception) {
            // Registration is best effort.
        } finally {
            // Runs in finally, so the handle is released whether registration succeeded, threw, or
            // was skipped because WeChat is absent.
            api.detach()
        }
    }

    companion object {
        const val ACTION_REFRESH_WXAPP =
            "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"
    }
}
