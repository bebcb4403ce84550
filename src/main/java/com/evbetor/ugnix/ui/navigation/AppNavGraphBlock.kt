/*
 * Registers this app's navigation destinations on a NavGraphBuilder, acting as a plain function
 * value so a NavHost builder can call it with its graph builder. Each route is bound to a content
 * lambda built from state passed into the constructor, and nearly all destinations share the one
 * NavHostController, so they move through a single back stack. Routes with placeholders declare
 * matching named arguments so the back stack entry carries those values to the screen.
 */
package com.evbetor.ugnix.ui.navigation

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.evbetor.ugnix.ui.screens.settings.SettingsViewModel
import com.evbetor.ugnix.ui.screens.settings.UpdateCheckState
import com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel

/**
 * AppNavGraph 中 NavHost 的路由注册（CleanCard 起至 MessageList 止）。
 */
internal class AppNavGraphBlock(
    private val navController: NavHostController,
    private val inviteTick: State<Int>,
    private val inviteBindingGate: InviteBindingGateViewModel,
    private val context: Context,
    private val startupPopup: StartupPopupViewModel,
    private val popupTab: MutableState<Int>,
    private val updateState: State<UpdateCheckState>,
    private val updates: SettingsViewModel,
) : (NavGraphBuilder) -> Unit {
    /**
     * Each call builds new content lambdas. The constructor's State and view model objects are
     * captured by reference, so screens can read current values rather than a copy taken here.
     */
    override fun invoke(navHost: NavGraphBuilder) {
        navHost.composable(Screen.CleanCard.route, content = CleanCardContent(navController))

        // Login receives inviteTick as a State rather than an Int, so the screen can observe later
        // changes to the counter.
        navHost.composable(Screen.Login.route, content = LoginContent(inviteTick, navController))

        // Main is the only destination here given the invite gate, startup popup, popup tab and
        // update state. Context is shared only with Settings.
        navHost.composable(
            Screen.Main.route,
            content = MainContent(
                inviteBindingGate,
                context,
                startupPopup,
                navController,
                popupTab,
                updateState,
            ),
        )

        // The names "url" and "title" must match the placeholders in Screen.CouponMall.route,
        // because arguments are bound to the route by name. UrlArgument and TitleArgument
        // configure each argument.
        navHost.composable(
            Screen.CouponMall.route,
            listOf(
                navArgument("url", UrlArgument),
                navArgument("title", TitleArgument),
            ),
            content = CouponMallContent(navController),
        )

        navHost.composable(Screen.Xianwan.route, content = XianwanContent(navController))
        navHost.composable(Screen.Duomi.route, content = DuomiContent(navController))
        navHost.composable(Screen.RedPacket.route, content = RedPacketContent(navController))
        navHost.composable(Screen.Quiz.route, content = QuizContent(navController))

        // CheckinContent is a ready-made value rather than a factory call, so no controller or
        // state is passed to it.
        navHost.composable(Screen.Checkin.route, content = CheckinContent)

        // "videoId" must match the placeholder in Screen.VideoDetail.route for the entry to
        // deliver it to VideoDetailContent.
        navHost.composable(
            Screen.VideoDetail.route,
            listOf(
                navArgument("videoId", VideoIdArgument),
            ),
            content = VideoDetailContent(navController),
        )

        navHost.composable(Screen.DrawAd.route, content = DrawAdContent(navController))

        // 交易
        navHost.composable(Screen.Transaction.route, content = TransactionContent(navController))

        // 金币记录（支持 ?tab= 参数指定打开的 Tab）
        navHost.composable(
            Screen.TransactionHistory.route + "?tab={tab}",
            listOf(
                navArgument("tab", TabArgument),
            ),
            content = TransactionHistoryContent(navController),
        )

        // 提现 / 邀请好友 / 推广钱包提现 / 我的推广 / 我的收入
        navHost.composable(Screen.Withdraw.route, content = WithdrawContent(navController))
        navHost.composable(Screen.Invite.route, content = InviteContent(navController))
        navHost.composable(
            Screen.PromotionWalletWithdraw.route,
            content = PromotionWalletWithdrawContent(navController),
        )
        navHost.composable(Screen.MyPromotion.route, content = MyPromotionContent(navController))
        navHost.composable(Screen.MyIncome.route, content = MyIncomeContent(navController))

        // The level, history and support screens below take only the controller, so any navigation
        // from them goes through the same back stack as the rest of this graph.
        navHost.composable(Screen.MyLevel.route, content = MyLevelContent(navController))
        navHost.composable(Screen.UnifiedTransactions.route, content = UnifiedTransactionsContent(navController))
        navHost.composable(Screen.CustomerService.route, content = CustomerServiceContent(navController))
        navHost.composable(Screen.Feedback.route, content = FeedbackContent(navController))
        navHost.composable(Screen.HelpCenter.route, content = HelpCenterContent(navController))

        // 设置 / 个人信息编辑
        navHost.composable(
            Screen.Settings.route,
            content = SettingsContent(updates, navController, context),
        )
        navHost.composable(Screen.EditProfile.route, content = EditProfileContent(navController))

        // 用户协议 / 隐私政策
        navHost.composable(Screen.UserAgreement.route, content = UserAgreementContent(navController))
        navHost.composable(Screen.PrivacyPolicy.route, content = PrivacyPolicyContent(navController))

        // 提现记录
        navHost.composable(Screen.WithdrawRecords.route, content = WithdrawRecordsContent(navController))

        // 消息详情（动态路由：messageId）
        navHost.composable(
            "message_detail/{messageId}",
            listOf(navArgument("messageId", MessageIdArgument)),
            content = MessageDetailContent(navController),
        )

        // 消息列表
        navHost.composable(Screen.MessageList.route, content = MessageListContent(navController))
    }
}
