/*
 * Pairs an order with optional WeChat Pay parameters, which may be null.
 */
package com.evbetor.ugnix.cleancard

data class CleanCardPayment(
    val order: CleanCardOrder,
    val payment: WechatPayParameters?,
)
