package com.evbetor.ugnix.data.auth

import android.app.Activity
import com.evbetor.ugnix.BackendTest
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import wechat.WechatAppStandIn

class WechatAccountRepositoryTest : BackendTest() {
    /** [B1] WeChat's code for the user becomes a session for that user's account. */
    @Test
    fun wechatCodeBecomesASession() {
        WechatAppStandIn.install(app)
        WechatAppStandIn.openId = "b1_user"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val login = CoroutineScope(Dispatchers.Main).async { WechatAccountRepository(api).login(activity) }
        pump { WechatAppStandIn.answerPending(app) == 1 }
        // WXEntryActivity is not in the build yet: WeChat's answer goes to the gateway as it hands it on.
        WXAPIFactory.createWXAPI(app, WechatAuthGateway.callbackAppId(app), true).handleIntent(
            shadowOf(app).nextStartedActivity,
            object : IWXAPIEventHandler {
                override fun onReq(req: BaseReq) {}
                override fun onResp(resp: BaseResp) { WechatAuthGateway.accept(resp as SendAuth.Resp) }
            },
        )
        pump { login.isCompleted }
        val response = runBlocking { login.await() }
        assertTrue(response.isNewUser)
        assertEquals("微信用户user", response.user.nickname)
    }
}
