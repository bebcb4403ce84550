/*
 * Carries a WeChat login switch, app ID, message and numeric version.
 */
package com.evbetor.ugnix.data.model

data class WechatLoginConfig(
    val enabled: Boolean = false,
    val appId: String = "",
    val message: String = "",
    val version: Long = 0L,
)
