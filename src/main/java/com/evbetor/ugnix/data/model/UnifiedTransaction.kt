/*
 * Holds one balance change returned by the server and read by Gson, with its direction, amount and
 * resulting balance, plus optional fields that a response may leave out.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key, so renaming a Kotlin property keeps the wire format
 * unchanged; bizId and the last four fields may be null.
 */
data class UnifiedTransaction(
    @SerializedName("id") val id: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("bizType") val bizType: String,
    @SerializedName("bizId") val bizId: String?,
    @SerializedName("direction") val direction: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("balanceAfter") val balanceAfter: Int,
    @SerializedName("source") val source: String,
    @SerializedName("remark") val remark: String? = null,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("signedDelta") val signedDelta: Int? = null,
    @SerializedName("balanceBefore") val balanceBefore: Int? = null,
    @SerializedName("status") val status: String? = null
)
