/*
 * Holds shared composable content for the settings document screens as top-level values, so each
 * block is created once and can be passed into other composables' slots. Most entries only alias
 * values defined elsewhere, and their numbers do not match the targets' numbers. The rest build
 * content directly: a selectable wrapper for list items, a long disclosure paragraph and two
 * button-style labels.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Alias and target numbers differ. For example, lambda10 refers to documentScreensLambda2, so
 * check the target before swapping a slot.
 */
internal val lambda1 = documentScreensLambda1

internal val lambda2 = documentScreensLambda12

internal val lambda3 = documentScreensLambda17

internal val lambda4 = documentScreensLambda18

internal val lambda5 = documentScreensLambda19

internal val lambda6 = documentScreensLambda20

internal val lambda7 = documentScreensLambda21

internal val lambda8 = documentScreensLambda22

internal val lambda9 = documentScreensLambda23

internal val lambda10 = documentScreensLambda2

internal val lambda11 = documentScreensLambda3

internal val lambda12 = documentScreensLambda4

internal val lambda13 = documentScreensLambda5

/**
 * Wraps lambda13 in a SelectionContainer so its text can be selected and copied. The LazyItemScope
 * receiver lets it act as a lazy list item's content.
 */
internal val lambda14: @Composable LazyItemScope.() -> Unit = {
    SelectionContainer(content = lambda13)
}

internal val lambda15: @Composable () -> Unit =
    @Composable {
        // Fixed paragraph on an advertising SDK's data handling. A 25sp line height over 15sp text
        // spaces out the long block.
        Text(
            text = "美数 AdMate 广告 SDK：由北京美数信息科技有限公司提供。当后台启用 ToBid、美数广告源且您同意隐私政策后，用于广告加载、竞价、展示、效果统计和反作弊。SDK 处理设备品牌、型号、系统和应用版本、屏幕信息、网络状态和 IP 地址、已授权的 OAID、广告展示、点击、视频播放及广告跳转行为、性能及崩溃信息；安装状态、位置、外部存储和传感器信息按授权及隐私设置提供。本应用通过 ToBid 隐私控制限制其读取电话状态、Wi-Fi 标识、Android ID 和录音，OAID 使用本应用授权获取的信息。可在设置中关闭个性化推荐。隐私政策：https://m.admate.cn/assets/SDK用户隐私政策.pdf 。查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。",
            color = Color(4283782485L),
            fontSize = 15.sp,
            lineHeight = 25.sp,
        )
    }

/**
 * The RowScope receiver fits row-based slots such as button content.
 */
internal val lambda16: @Composable RowScope.() -> Unit =
    @Composable {
        Text(text = "查看美数 SDK 隐私政策")
    }

internal val lambda17: @Composable RowScope.() -> Unit =
    @Composable {
        Text(text = "查看 ToBid SDK 隐私政策")
    }

internal val lambda18 = documentScreensLambda10

internal val lambda19 = documentScreensLambda11

internal val lambda20 = documentScreensLambda13

internal val lambda21 = documentScreensLambda14

internal val lambda22 = documentScreensLambda15

internal val lambda23 = documentScreensLambda16
