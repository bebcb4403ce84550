package com.evbetor.ugnix.cleancard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The clean card page's fixed rows and button labels, created once so every recomposition reuses
 * the same lambda.
 */
object CleanCardScreenSingletons {
    /** Heading over the packages. */
    internal val packagesHeading: @Composable LazyItemScope.() -> Unit = {
        Text("选择套餐", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF213F43))
    }

    /** Shown while a request runs; every action is disabled meanwhile. */
    internal val busyIndicator: @Composable LazyItemScope.() -> Unit = {
        LinearProgressIndicator(Modifier.fillMaxWidth(), color = Color(0xFF247872))
    }

    /** What the card covers; reward videos stay, as the purchase dialog also says. */
    internal val purchaseNotes: @Composable LazyItemScope.() -> Unit = {
        Column {
            Text("购买说明", fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF213F43))
            Text(
                "清爽卡有效期内免开屏、插屏、Banner 和信息流广告；红包、金币等奖励的激励视频仍需观看。一次付费，不自动续费。",
                fontSize = 12.sp,
                color = CardMuted,
            )
        }
    }

    /** Heading over the orders, added only when there are any. */
    internal val ordersHeading: @Composable LazyItemScope.() -> Unit = {
        Text("我的订单", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF213F43))
    }

    internal val continuePaymentLabel: @Composable RowScope.() -> Unit = { Text("继续支付") }

    internal val queryResultLabel: @Composable RowScope.() -> Unit = { Text("查询结果") }

    internal val cancelOrderLabel: @Composable RowScope.() -> Unit = { Text("取消订单") }

    internal val paymentHelpLabel: @Composable RowScope.() -> Unit = { Text("支付遇到问题？联系客服") }
}
