/*
 * Holds whether a WeChat account is bound, and its name.
 */
package com.evbetor.ugnix.data.model

data class WechatBinding(
    val wechatBound: Boolean = false,
    val wechatName: String = "",
)
