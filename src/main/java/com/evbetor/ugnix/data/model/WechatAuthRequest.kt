package com.evbetor.ugnix.data.model

/**
 * 微信授权登录请求。
 */
data class WechatAuthRequest(
    val code: String,
    val appId: String? = null,
    val configVersion: Long? = null,
    val inviteCode: String? = null
)
