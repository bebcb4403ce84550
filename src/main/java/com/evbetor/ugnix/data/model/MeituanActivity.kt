package com.evbetor.ugnix.data.model

/**
 * 美团活动配置
 */
data class MeituanActivity(
    val actId: String = "",
    val sid: String = "",
    val skuViewId: String = ""
)
