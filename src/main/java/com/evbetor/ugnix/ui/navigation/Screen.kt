/*
 * Declares each navigation destination as a singleton that carries its route string, which
 * navigation calls pass to the NavController. CouponMall and VideoDetail take arguments.
 * CouponMall passes url and title as query parameters, and VideoDetail passes videoId as a path
 * segment. Their createRoute helpers fill these placeholders.
 */
package com.evbetor.ugnix.ui.navigation

import android.net.Uri

sealed class Screen(val route: String) {
    object Main : Screen("main")
    object Login : Screen("login")
    object Checkin : Screen("checkin")
    object Quiz : Screen("quiz")
    object Withdraw : Screen("withdraw")
    object DrawAd : Screen("draw_ad")
    object RedPacket : Screen("red_packet")
    object CouponMall : Screen("coupon_mall?url={url}&title={title}") {
        fun createRoute(url: String, title: String): String {
            // Both values are percent-encoded so that characters such as & or = inside them cannot
            // split the query. For example, a?b=1 becomes a%3Fb%3D1.
            val encodedUrl = Uri.encode(url)
            val encodedTitle = Uri.encode(title)
            return "coupon_mall?url=$encodedUrl&title=$encodedTitle"
        }
    }

    object CustomerService : Screen("customer_service")
    object Feedback : Screen("feedback")
    object HelpCenter : Screen("help_center")
    object CleanCard : Screen("clean_card")
    object Duomi : Screen("duomi")
    object Xianwan : Screen("xianwan")
    object MessageList : Screen("message_list")
    object VideoDetail : Screen("video/{videoId}") {
        /**
         * videoId is inserted without encoding, so it must not contain a slash or other characters
         * that change the path.
         */
        fun createRoute(videoId: String) = "video/$videoId"
    }

    object Settings : Screen("settings")
    object Invite : Screen("invite")
    object Transaction : Screen("transaction")
    object WithdrawRecords : Screen("withdraw_records")
    object MyLevel : Screen("my_level")
    object EditProfile : Screen("edit_profile")
    object MyIncome : Screen("my_income")
    object MyPromotion : Screen("my_promotion")
    object PromotionWalletWithdraw : Screen("promotion_wallet_withdraw")
    object UserAgreement : Screen("user_agreement")
    object PrivacyPolicy : Screen("privacy_policy")
    object UnifiedTransactions : Screen("unified_transactions")
    object TransactionHistory : Screen("transaction_history")
}
