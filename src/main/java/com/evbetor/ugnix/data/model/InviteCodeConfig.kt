/*
 * Holds invite-code settings (code length and prefix, a link template and poster options), with
 * Gson keys matching the property names.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class InviteCodeConfig(
    @SerializedName("codeLength") val codeLength: Int,
    @SerializedName("codePrefix") val codePrefix: String,
    @SerializedName("linkTemplate") val linkTemplate: String,
    @SerializedName("posterEnabled") val posterEnabled: Boolean,
    @SerializedName("posterImageUrl") val posterImageUrl: String
)
