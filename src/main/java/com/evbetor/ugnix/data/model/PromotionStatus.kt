/*
 * Status of a promotion as read by Gson from its upper-case name, with a Chinese label for
 * display.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 推广状态枚举
 */
enum class PromotionStatus {
    @SerializedName("ACTIVE")
    ACTIVE,
    @SerializedName("SUSPENDED")
    SUSPENDED,
    @SerializedName("REVOKED")
    REVOKED;
    
    /**
     * Because the when covers every constant, adding a constant requires adding its label here.
     */
    fun getDisplayName(): String {
        return when (this) {
            ACTIVE -> "正常"
            SUSPENDED -> "已暂停"
            REVOKED -> "已取消"
        }
    }
}
