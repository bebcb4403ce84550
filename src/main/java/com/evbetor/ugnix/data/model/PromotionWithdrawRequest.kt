/*
 * Holds one withdrawal request body: the shown amount, with an optional receipt QR link and
 * expected received amount.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson writes idempotencyKey under the JSON key requestId.
 */
data class PromotionWithdrawRequest(
    val amount: Int, // 展示金额
    val alipayQrUrl: String? = null, // 支付宝收款码链接（可选）
    @SerializedName("requestId") val idempotencyKey: String? = null, // 客户端请求ID（可选）
    val expectedActualAmount: Int? = null // 预期到账金额
)
