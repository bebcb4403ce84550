/*
 * Describes one video entry; only tags is nullable, so a missing list arrives as null.
 */
package com.evbetor.ugnix.data.model

data class Video(
    val id: String,
    val title: String,
    val cover: String,
    val url: String,
    val duration: Int,
    val category: String,
    val tags: List<String>?,
    val viewCount: Int,
    val likeCount: Int
)
