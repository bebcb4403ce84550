package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.message.MessageListScreen

/**
 * 消息列表页路由
 * 参数：navController 导航控制器
 * 返回值：页面内容
 */
internal fun messageListRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    MessageListScreen(
        navController = navController
    )
}
