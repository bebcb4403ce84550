/*
 * Validates the transfer fields and builds the URL-encoded query string that open puts into the
 * WeChat request.
 */
@file:JvmName("WechatTransferGatewayKt")

package com.evbetor.ugnix.data.auth

import com.evbetor.ugnix.data.model.WechatTransferConfirmation
import java.net.URLEncoder

fun merchantTransferQuery(value: WechatTransferConfirmation): String {
    // A failed check throws IllegalArgumentException before any encoding is done.
    require(Regex("wx[a-zA-Z0-9]{1,30}").matches(value.appId) && Regex("[0-9]{6,32}").matches(value.mchId) &&
        value.packageInfo.isNotBlank() && value.packageInfo.length <= 1_024) { "微信收款参数无效，请重新查询" }
    // Keys keep the fixed order mchId, appId, package. For example, a package of "a b" becomes
    // package=a+b, because URLEncoder encodes a space as a plus sign.
    return listOf("mchId" to value.mchId, "appId" to value.appId, "package" to value.packageInfo).joinToString("&") { (key, item) ->
        "$key=${URLEncoder.encode(item, "UTF-8")}"
    }
}
