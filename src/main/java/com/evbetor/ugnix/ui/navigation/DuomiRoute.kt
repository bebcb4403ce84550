package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.duomi.DuomiScreen

/**
 * Duomi 页路由
 *
 * 参数：navController 用于返回上一页
 * 返回值：页面内容
 */
internal fun duomiRoute(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DuomiScreen(onExit = { navController.navigateUp() })
}
