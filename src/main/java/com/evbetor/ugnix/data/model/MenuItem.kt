package com.evbetor.ugnix.data.model

import androidx.compose.ui.graphics.vector.ImageVector

// 菜单数据模型
data class MenuItem(
    val id: String,
    val title: String,
    val icon: ImageVector? = null,
    val showArrow: Boolean = true
)
