package com.evbetor.ugnix.data.model

/**
 * 登录响应
 */
data class LoginResponse(
    val token: String,
    val user: User,
    val inviteBinding: String? = null,
    val isNewUser: Boolean = false
)
