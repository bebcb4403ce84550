/*
 * Holds a promotion level status read from JSON with Gson. It covers the current and next level,
 * their names, invite counts, upgrade progress and reward rates, and the next-level fields are
 * nullable.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use, and keys missing from the JSON keep these defaults. Both level numbers are read through
 * PromotionLevelNumberAdapter instead of Gson's plain Int parsing.
 */
data class PromotionStatusData(
    // 当前等级
    @JsonAdapter(PromotionLevelNumberAdapter::class)
    @SerializedName("currentLevel") val currentLevel: Int = 0,
    @JsonAdapter(PromotionLevelNumberAdapter::class)
    @SerializedName("nextLevel") val nextLevel: Int? = null,

    // 等级名称
    // 支持 currentLevelName 和 levelName 两个字段
    @SerializedName(value = "currentLevelName", alternate = ["levelName"])
    val currentLevelName: String = "会员",
    @SerializedName("nextLevelName") val nextLevelName: String? = null,

    // 邀请数据
    @SerializedName("totalInvites") val totalInvites: Int = 0,
    @SerializedName("nextLevelRequirement") val nextLevelRequirement: Int? = null,

    // 升级进度
    @SerializedName("progress") val progress: Float = 0f,

    // 等级返现比例
    @SerializedName("currentRewardRate") val currentRewardRate: Double? = null,
    @SerializedName("nextRewardRate") val nextRewardRate: Double? = null
)
