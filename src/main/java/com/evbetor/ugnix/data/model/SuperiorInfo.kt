package com.evbetor.ugnix.data.model

/** 上级信息 */
data class SuperiorInfo(
    val userId: String,
    val nickname: String,
    val avatar: String,
    val contact: String?
)
