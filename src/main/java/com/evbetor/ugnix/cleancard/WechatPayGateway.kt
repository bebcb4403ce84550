/*
 * Launches WeChat Pay from validated parameters on the main dispatcher. Each failed step throws
 * IllegalStateException with a message meant for the user. It also stores the app id so appId can
 * read it later.
 */
package com.evbetor.ugnix.cleancard

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object WechatPayGateway {
    suspend fun pay(context: Context, parameters: WechatPayParameters) = withContext(Dispatchers.Main.immediate) {
        // Validation runs before the API object is created, so bad parameters throw before the try
        // block and need no detach.
        val valid = parameters.validate()
        val api = WXAPIFactory.createWXAPI(context.applicationContext, valid.appId, true)
        try {
            check(api.isWXAppInstalled) { "请先安装微信，再继续支付" }
            check(api.registerApp(valid.appId)) { "微信注册失败，请联系客服" }
            // commit writes synchronously, so once pay has passed this line, appId returns the
            // stored value.
            context.getSharedPreferences("wechat_pay", Context.MODE_PRIVATE)
                .edit()
                .putString("app_id", valid.appId)
                .commit()
            val request = PayReq().apply {
                appId = valid.appId
                partnerId = valid.partnerId
                prepayId = valid.prepayId
                packageValue = valid.packageValue
                nonceStr = valid.nonceStr
                timeStamp = valid.timeStamp
                sign = valid.sign
            }
            check(api.sendReq(request)) { "无法打开微信，请在清爽卡订单中继续支付" }
        } finally {
            api.detach()
        }
    }

    /**
     * Returns null until a pay call has passed registration and stored the id.
     */
    fun appId(context: Context) = context.getSharedPreferences("wechat_pay", Context.MODE_PRIVATE)
        .getString("app_id", null)
}
