/*
 * Help article read through Gson, whose @SerializedName annotations fix each JSON key, so renaming
 * a property keeps its wire name.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * Id, title and type are required in the constructor; summary, content, mediaUrl and coverUrl
 * default to null.
 */
data class HelpArticle(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("mediaUrl") val mediaUrl: String? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null
)
