/*
 * Registers one composable destination per route on the NavGraphBuilder. Most destinations hand
 * off to a small entry object or route function built with navController, which wraps the real
 * screen. Only Main reads the pending tab, the startup popup and the update state. Login reads the
 * invite status version, and Settings receives the shared SettingsViewModel. Routes with arguments
 * declare them through navArgument, so each entry can read them from its back stack entry.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.evbetor.ugnix.cleancard.CleanCardScreen
import com.evbetor.ugnix.ui.screens.main.MainScreen
import com.evbetor.ugnix.ui.screens.settings.SettingsViewModel
import com.evbetor.ugnix.ui.screens.transaction.TransactionScreen
import com.evbetor.ugnix.ui.screens.withdraw.WithdrawRecordsScreen
import com.evbetor.ugnix.ui.screens.settings.UpdateCheckState

/**
 * Registers every destination of AppNavGraph's NavHost. NavHost keeps the graph it built first, so
 * the values that change are passed as getters, read by each destination as it composes.
 */
internal fun NavGraphBuilder.screenComposables(
    navController: NavHostController,
    inviteGateReady: () -> Boolean,
    inviteStatusVersion: () -> Int,
    pendingMainTab: () -> Int?,
    onPendingMainTabConsumed: () -> Unit,
    startupPopupState: State<Boolean>,
    onStartupPresentationConsumed: () -> Unit,
    updateState: () -> UpdateCheckState,
    onUpdateCheckLifecycleChanged: (Boolean) -> Unit,
    settingsViewModel: SettingsViewModel,
) {
    // pendingMainTab() and updateState() are called as Main composes, so each recomposition passes
    // current values. startupPopupState and inviteGateReady go through unread, for MainScreen to
    // read itself.
    composable(Screen.Main.route) {
        MainScreen(
            navController = navController,
            pendingTab = pendingMainTab(),
            onPendingTabConsumed = onPendingMainTabConsumed,
            startupPopupPending = startupPopupState,
            onStartupPresentationConsumed = onStartupPresentationConsumed,
            inviteGateReady = inviteGateReady,
            updateState = updateState(),
            onUpdateCheckLifecycleChanged = onUpdateCheckLifecycleChanged,
        )
    }
    // redPacketRoute is called once while the graph is built, returning the content lambda this
    // destination keeps.
    composable(Screen.RedPacket.route, content = redPacketRoute(navController))
    composable(Screen.Quiz.route) { QuizRouteContent(navController) }
    composable(Screen.Checkin.route, content = CheckinContent)
    composable(Screen.DrawAd.route) { DrawAdRouteContent(navController) }
    // videoId is declared as a string; the back stack entry is passed on so the route content can
    // read it.
    composable(Screen.VideoDetail.route, listOf(navArgument("videoId") { type = NavType.StringType })) {
        VideoDetailRouteContent(navController, it)
    }
    // The entries call their screen's compiled lambda with this composition's composer.
    composable(Screen.UserAgreement.route) { AppNavAgreementEntry(navController)(this, it, currentComposer, 0) }
    composable(Screen.PrivacyPolicy.route) { AppNavPrivacyEntry(navController)(this, it, currentComposer, 0) }
    // rememberUpdatedState wraps the version read in this composition, giving LoginComposable a
    // State that follows later versions as this destination recomposes.
    composable(Screen.Login.route) {
        LoginComposable(rememberUpdatedState(inviteStatusVersion()), navController).invoke(this, it)
    }
    composable(Screen.Invite.route) { InviteNavEntry(navController)(this, it) }
    composable(Screen.Withdraw.route) { WithdrawNavEntry(navController)(this, it) }
    composable(Screen.WithdrawRecords.route) { WithdrawRecordsScreen(navController) }
    // Transaction's back is a plain pop, returning to whatever opened it.
    composable(Screen.Transaction.route) { TransactionScreen(onBack = { navController.popBackStack() }) }
    // "?tab=" is optional, so the plain route opens the first tab.
    composable(
        Screen.TransactionHistory.route + "?tab={tab}",
        listOf(navArgument("tab", DEFAULT_TAB_ARGUMENT)),
    ) { TransactionsRouteContent(navController, it) }
    // Like the other entries built here, this one is recreated with navController on each
    // composition of the destination.
    composable(Screen.UnifiedTransactions.route) { UnifiedTransactionsNavEntry(navController)(this, it) }
    composable(Screen.PromotionWalletWithdraw.route) { PromotionWalletWithdrawNavEntry(navController)(this, it) }
    composable(Screen.MyPromotion.route) { MyPromotionNavEntry(navController)(this, it) }
    composable(Screen.MyIncome.route) { MyIncomeComposable(navController).invoke(this, it) }
    composable(Screen.MyLevel.route) { MyLevelComposable(navController).invoke(this, it) }
    // Settings shares the graph's SettingsViewModel, so a check started there reaches its update dialog.
    composable(Screen.Settings.route) {
        // LocalContext is read inside the destination, so the entry receives the context of the
        // current composition.
        AppNavSettingsEntry(settingsViewModel, navController, LocalContext.current)(this, it, currentComposer, 0)
    }
    composable(Screen.EditProfile.route) { AppNavEditProfileEntry(navController)(this, it, currentComposer, 0) }
    // Support uses launchSingleTop, so tapping it while customer service is already on top does
    // not push a second copy.
    composable(Screen.CleanCard.route) {
        CleanCardScreen(
            onBack = { navController.popBackStack() },
            onSupport = { navController.navigate(Screen.CustomerService.route) { launchSingleTop = true } },
        )
    }
    composable(Screen.HelpCenter.route) { AppNavHelpCenterEntry(navController)(this, it, currentComposer, 0) }
    composable(Screen.CustomerService.route) { CustomerServiceComposable(navController).invoke(this, it) }
    composable(Screen.Feedback.route) { FeedbackComposable(navController).invoke(this, it) }
    composable(Screen.MessageList.route, content = messageListRoute(navController))
    // This route is a literal string rather than a Screen constant, so callers must build
    // "message_detail/" plus the id to reach it.
    composable(
        "message_detail/{messageId}",
        listOf(navArgument("messageId") { type = NavType.StringType }),
        content = messageDetailRoute(navController),
    )
    // Both names must match the placeholders of Screen.CouponMall.route.
    composable(
        Screen.CouponMall.route,
        listOf(
            navArgument("url") { type = NavType.StringType },
            navArgument("title") { type = NavType.StringType },
        ),
        content = couponMallRoute(navController),
    )
    // Xianwan and Duomi follow the same pattern as red packet: a route function called once with
    // navController supplies the content.
    composable(Screen.Xianwan.route, content = xianwanRoute(navController))
    composable(Screen.Duomi.route, content = duomiRoute(navController))
}
