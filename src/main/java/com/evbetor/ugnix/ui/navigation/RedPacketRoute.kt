package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.components.PageInterstitial
import com.evbetor.ugnix.ui.screens.engagement.RedPacketScreen

/**
 * 红包页路由
 *
 * 参数：navController 用于页面跳转与返回
 * 返回值：页面内容
 */
internal fun redPacketRoute(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    // 进入页面时展示插屏广告
    PageInterstitial(pageKey = Screen.RedPacket.route)
    RedPacketScreen(
        onBack = { navController.navigateUp() },
        onNavigateToWithdraw = { navController.navigate(Screen.Withdraw.route) },
        onCheckin = { navController.navigate(Screen.Checkin.route) }
    )
}
