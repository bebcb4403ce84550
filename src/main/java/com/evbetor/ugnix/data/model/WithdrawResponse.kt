/*
 * Reply to a withdrawal request: the new withdrawal id, its status as a plain String rather than
 * WithdrawStatus, and an optional message.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class WithdrawResponse(
    @SerializedName("withdrawId")
    val withdrawId: String,

    @SerializedName("status")
    val status: String,

    @SerializedName("message")
    val message: String? = null
)
