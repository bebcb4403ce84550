package com.evbetor.ugnix.data.model

/**
 * 海报配置（背景图，二维码位置与大小）
 */
data class PosterConfig(
    val posterImage: String,
    val qrcodeOffsetY: Int,
    val qrcodeSize: Int
)
