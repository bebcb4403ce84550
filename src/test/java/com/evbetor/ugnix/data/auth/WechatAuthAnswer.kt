package com.evbetor.ugnix.data.auth

import android.app.Application
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.robolectric.Shadows.shadowOf

/**
 * Plays WXEntryActivity's part (it opens MainActivity, which is not in the build yet): the WeChat
 * stand-in's newest answer is read with the app id the gateway kept and handed to the gateway.
 */
internal fun deliverWechatAuthAnswer(app: Application) {
    WXAPIFactory.createWXAPI(app, WechatAuthGateway.callbackAppId(app), true).handleIntent(
        shadowOf(app).nextStartedActivity,
        object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq) = Unit
            override fun onResp(resp: BaseResp) { WechatAuthGateway.accept(resp as SendAuth.Resp) }
        },
    )
}
