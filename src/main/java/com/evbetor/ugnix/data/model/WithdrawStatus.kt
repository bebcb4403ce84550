/*
 * Maps JSON withdrawal status strings onto four states, in upper- or lowercase, and gives each
 * state a fixed display label.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

enum class WithdrawStatus {
    @SerializedName(value = "PENDING", alternate = ["pending"]) PENDING,
    @SerializedName(value = "PROCESSING", alternate = ["processing"]) PROCESSING,
    @SerializedName(value = "SUCCESS", alternate = ["success"]) SUCCESS,
    /**
     * Both "failed" and "rejected" parse to FAILED, so they cannot be told apart afterwards.
     */
    @SerializedName(value = "FAILED", alternate = ["failed", "rejected"]) FAILED;

    val displayName: String
        get() = when (this) {
            PENDING -> "待审核"
            PROCESSING -> "审核中"
            SUCCESS -> "已到账"
            FAILED -> "审核失败"
        }
}
