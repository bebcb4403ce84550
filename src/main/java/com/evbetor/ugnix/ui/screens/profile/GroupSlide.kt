package com.evbetor.ugnix.ui.screens.profile

/**
 * Every field has a default, and target falls back to qq_group when unset.
 */
internal data class GroupSlide(
    val image: Int? = null,   // 本地资源 drawable
    val imageUrl: String = "", // 网络图片 URL
    val title: String = "",
    val subtitle: String = "",
    val target: String = "qq_group",  // 跳转目标
    val url: String = "",     // 跳转 URL
)
