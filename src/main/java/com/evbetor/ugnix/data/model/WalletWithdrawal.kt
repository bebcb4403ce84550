/*
 * Holds one wallet withdrawal record read by Gson, with the JSON "amount" key mapped onto
 * withdrawAmount and the nullable text fields left null when the payload omits them.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class WalletWithdrawal(
    val transferState: String? = null,
    val source: String? = null,
    val failReason: String? = null,
    val paidAt: String? = null,
    val id: String,
    @SerializedName("amount") val withdrawAmount: Long,
    val actualAmount: Long,
    val walletType: String,
    val status: String,
    val payoutMethod: String? = null,   // "qrcode" | "transfer"
    val alipayQrUrl: String? = null,    // 收款码图片 URL（qrcode 方式）
    val createdAt: String
)
