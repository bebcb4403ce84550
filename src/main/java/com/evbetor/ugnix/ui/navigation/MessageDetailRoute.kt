package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.message.MessageDetailScreen

/**
 * 消息详情页路由
 * 参数：navController 导航控制器
 * 返回值：页面内容
 */
internal fun messageDetailRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val messageId = backStackEntry.arguments?.getString("messageId") ?: ""
    MessageDetailScreen(
        id = messageId,
        onBack = { navController.navigateUp() }
    )
}
