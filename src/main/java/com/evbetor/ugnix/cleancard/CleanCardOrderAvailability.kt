/*
 * The outcome of checking whether a new order may be created, with a Chinese user message for the
 * blocking reason.
 */
package com.evbetor.ugnix.cleancard

data class CleanCardOrderAvailability(
    val waitSeconds: Long,
    val cancelledToday: Int,
    val dailyCancelLimit: Int,
    val reason: String?,
) {
    val canCreate: Boolean
        get() = reason == null && waitSeconds == 0L

    /**
     * Every reason except the daily limit shows the wait message.
     */
    val message: String
        get() = if (reason == "DAILY_CANCEL_LIMIT") {
            "今日已取消${dailyCancelLimit}次订单，请明天再来购买"
        } else {
            "请${waitSeconds}秒后再下单"
        }
}
