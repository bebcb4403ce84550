/*
 * Gson maps the nickname and text JSON keys onto these fields.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class RobotScript(
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("text")
    val text: String
)
