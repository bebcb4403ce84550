/*
 * Builds the app's navigation graph: a NavHost that starts at entryRoute and maps each route
 * string to the composable that draws it. Most destinations receive only navController and
 * navigate on their own. Several simple screens instead get an onBack lambda that pops the back
 * stack. The caller's shared state goes only to the destinations that take it: inviteTick to
 * Login; the invite gate, startup popup, popupTab and update state to Main; and the
 * SettingsViewModel and context to Settings.
 */
package com.evbetor.ugnix.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.evbetor.ugnix.ui.screens.settings.SettingsViewModel
import com.evbetor.ugnix.ui.screens.settings.UpdateCheckState
import com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel

@Composable
internal fun NavHostContent(
    navController: NavHostController,
    entryRoute: String,
    inviteTick: State<Int>,
    inviteBindingGate: InviteBindingGateViewModel,
    context: Context,
    startupPopup: StartupPopupViewModel,
    popupTab: MutableState<Int>,
    updateState: State<UpdateCheckState>,
    updates: SettingsViewModel
) {
    // entryRoute has to name one of the routes registered below, because the start destination
    // must be part of this graph.
    NavHost(
        navController = navController,
        startDestination = entryRoute
    ) {
        // Each composable call registers one route, and Navigation composes its lambda only while
        // that route is the current back stack entry.
        composable(Screen.CleanCard.route) {
            CleanCardDestination(navController)
        }

        composable(Screen.Login.route) {
            LoginDestination(inviteTick, navController)
        }

        // Main is the only destination that gets the invite binding gate, startup popup, popupTab
        // and update state, so those objects outlive Main leaving the screen.
        composable(Screen.Main.route) {
            MainDestination(inviteBindingGate, context, startupPopup, navController, popupTab, updateState)
        }

        // url and title are typed as strings so Navigation parses them out of the route, and these
        // names must match the placeholders in Screen.CouponMall.route to be filled.
        composable(
            route = Screen.CouponMall.route,
            arguments = listOf(
                navArgument("url") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType }
            )
        ) {
            CouponMallDestination(navController)
        }
        // onBack pops the back stack, so these screens return to whichever destination pushed
        // them.
        composable(Screen.Xianwan.route) { XianwanScreen(onBack = { navController.popBackStack() }) }
        composable(Screen.Duomi.route) { DuomiScreen(onBack = { navController.popBackStack() }) }
        composable(Screen.RedPacket.route) { RedPacketScreen(onBack = { navController.popBackStack() }) }
        composable(Screen.Quiz.route) { QuizScreen(onBack = { navController.popBackStack() }) }
        // Unlike its neighbours, CheckinScreen is given no back callback here.
        composable(Screen.Checkin.route) { CheckinScreen() }
        // videoId is parsed from the route as a string, so a numeric-looking id still reaches the
        // destination as text.
        composable(
            route = Screen.VideoDetail.route,
            arguments = listOf(navArgument("videoId") { type = NavType.StringType })
        ) {
            VideoDetailDestination(navController)
        }
        composable(Screen.DrawAd.route) {
            DrawAdDestination(navController)
        }

        composable(Screen.Transaction.route) {
            TransactionDestination(navController)
        }

        composable(Screen.TransactionHistory.route) {
            TransactionHistoryDestination(navController)
        }

        composable(Screen.Withdraw.route) {
            WithdrawDestination(navController)
        }

        composable(Screen.Invite.route) {
            InviteDestination(navController)
        }
        composable(Screen.PromotionWalletWithdraw.route) { PromotionWalletWithdrawScreen(onBack = { navController.popBackStack() }) }
        composable(Screen.MyPromotion.route) { MyPromotionScreen(onBack = { navController.popBackStack() }) }
        composable(Screen.MyIncome.route) { MyIncomeScreen(onBack = { navController.popBackStack() }) }
        composable(Screen.MyLevel.route) { MyLevelScreen(onBack = { navController.popBackStack() }) }
        composable(Screen.UnifiedTransactions.route) { UnifiedTransactionsScreen(onBack = { navController.popBackStack() }) }

        composable(Screen.CustomerService.route) {
            CustomerServiceDestination(navController)
        }

        composable(Screen.Feedback.route) {
            FeedbackDestination(navController)
        }

        composable(Screen.HelpCenter.route) {
            HelpCenterDestination(navController)
        }

        // Settings receives the caller's SettingsViewModel instance, the same object passed in as
        // updates, rather than one scoped to this entry.
        composable(Screen.Settings.route) {
            SettingsDestination(updates, navController, context)
        }

        composable(Screen.EditProfile.route) {
            EditProfileDestination(navController)
        }

        composable(Screen.UserAgreement.route) {
            UserAgreementDestination(navController)
        }

        composable(Screen.PrivacyPolicy.route) {
            PrivacyPolicyDestination(navController)
        }

        composable(Screen.WithdrawRecords.route) {
            WithdrawRecordsDestination(navController)
        }

        // This route is a literal rather than a Screen entry, so callers must build it by hand;
        // navigating to "message_detail/42" gives messageId the string "42".
        composable(
            route = "message_detail/{messageId}",
            arguments = listOf(navArgument("messageId") { type = NavType.StringType })
        ) {
            MessageDetailDestination(navController)
        }

        composable(Screen.MessageList.route) {
            MessageListDestination(navController)
        }
    }
}
