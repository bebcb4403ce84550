/*
 * Carries the fields of a WeChat Pay request and checks their formats before use.
 */
package com.evbetor.ugnix.cleancard

data class WechatPayParameters(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String,
) {
    /**
     * Returns this same instance when every field matches its pattern; for example, timeStamp must
     * be exactly ten digits. Any mismatch makes error throw IllegalStateException.
     */
    fun validate(): WechatPayParameters = takeIf { pay ->
        pay.appId.matches(Regex("wx[0-9a-fA-F]{16}")) &&
            pay.partnerId.matches(Regex("[0-9]{6,32}")) &&
            pay.prepayId.matches(Regex("[\\w-]{1,128}")) &&
            pay.packageValue == "Sign=WXPay" &&
            pay.nonceStr.matches(Regex("[A-Za-z0-9]{1,32}")) &&
            pay.timeStamp.matches(Regex("[0-9]{10}")) &&
            pay.sign.matches(Regex("[A-Za-z0-9+/]{300,400}={0,2}"))
    } ?: error("微信支付参数无效，请重新查询订单")
}
