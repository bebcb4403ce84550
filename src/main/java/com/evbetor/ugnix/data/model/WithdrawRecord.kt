/*
 * Holds one withdrawal as read from JSON by Gson, with its amounts, wallet, status and three
 * timestamps that ApiTimestampAdapter turns into Long values.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson fills completedAt from either "completedAt" or "paidAt", and rejectReason from either
 * "rejectReason" or "failReason"; payoutMethod and transferState carry no SerializedName, so their
 * JSON keys must match the field names.
 */
data class WithdrawRecord(
    @SerializedName("id")
    val id: String,

    @SerializedName("amount")
    val amount: Int,

    @SerializedName("fee")
    val fee: Int,

    @SerializedName("actualAmount")
    val actualAmount: Int,

    @SerializedName("walletType")
    val walletType: WalletType,

    @SerializedName("status")
    val status: WithdrawStatus,

    @JsonAdapter(ApiTimestampAdapter::class)
    @SerializedName("createdAt")
    val createdAt: Long,

    @JsonAdapter(ApiTimestampAdapter::class)
    @SerializedName("reviewedAt")
    val reviewedAt: Long?,

    @JsonAdapter(ApiTimestampAdapter::class)
    @SerializedName(value = "completedAt", alternate = ["paidAt"])
    val completedAt: Long?,

    @SerializedName(value = "rejectReason", alternate = ["failReason"])
    val rejectReason: String?,

    @SerializedName("withdrawMethod")
    val withdrawMethod: String?,

    val payoutMethod: String? = null,

    val transferState: String? = null
)
