package com.evbetor.ugnix.cleancard

/** The order states the server and WeChat Pay report, in words; an unknown one shows as is. */
internal fun orderState(state: String): String = when (state) {
    "SUCCESS" -> "已支付"
    "NOTPAY", "CREATED" -> "待支付"
    "USERPAYING" -> "支付中"
    "CLOSED" -> "已取消"
    "REVOKED" -> "已撤销"
    "PAYERROR" -> "支付失败"
    "REFUND" -> "已退款"
    else -> state
}
