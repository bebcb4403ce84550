/*
 * Extension helpers open the Duomi and Xianwan screens as single-top destinations, and
 * selectMainTab sends the fourth main tab to one of them.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavController

// 仙玩入口统一走独立路由。
fun NavController.openXianwan() {
    // launchSingleTop stops repeated taps from stacking a second copy of this screen on the back
    // stack.
    navigate(Screen.Xianwan.route) { launchSingleTop = true }
}

fun NavController.openDuomi() {
    navigate(Screen.Duomi.route) { launchSingleTop = true }
}

// 第 4 个 Tab（index 3）优先打开多米，其次仙玩，否则正常切换 Tab。
fun selectMainTab(
    index: Int,
    showXianwan: Boolean,
    select: (Int) -> Unit,
    openXianwan: () -> Unit,
    showDuomi: Boolean = false,
    openDuomi: () -> Unit = {}
) {
    when {
        index == 3 && showDuomi -> openDuomi()
        index == 3 && showXianwan -> openXianwan()
        else -> select(index)
    }
}
