/*
 * Provides one composable lambda, set once in init, that renders a fixed Chinese privacy notice
 * for an ad-attribution SDK and the risk-detection SDK it embeds.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object DataNexusSdkNoticeText {
    val content: @Composable () -> Unit

    init {
        // The notice is one Text call with no surrounding layout, so callers decide padding, width
        // and selection; SelectableDataNexusSdkNoticeItem passes this lambda straight into a
        // SelectionContainer.
        content =
            {
                Text(
                    text = "广点通转化 SDK（DataNexus） 由深圳市腾讯计算机系统有限公司提供。后台启用且您同意隐私政策并登录后，用于广告监测、广告归因和效果分析，报告真实启动、微信登录及首次注册。SDK 可能处理 OAID、设备型号、启动时间、制造商及品牌、系统语言、连接的 Wi-Fi 等网络信息、系统文件状态、应用包名和使用状态、广告曝光及点击数据，通过 SDK 向腾讯传输；Android ID、本应用内部账号标识由后台可选开启，默认关闭。SDK 内嵌腾讯图灵盾风险识别 SDK（同一提供方），用于归因及虚假流量识别，可能处理硬件序列号、系统设置和属性、IP 地址、运营商等信息，其规则：https://privacy.qq.com/document/preview/5331f064a91a47eb93993fdacb91c8f7 。不提供 IMEI，不将红包领取或提现当作充值，不推测其他应用的充值或试玩。关闭后台开关后停止应用主动上报；已启动 SDK 的自动行为需重启应用后停止。隐私政策：https://datanexus.qq.com/doc/develop/compliance/android/privacy_policy 。",
                    color = Color(0xFF555555),
                    fontSize = 15.sp,
                    lineHeight = 25.sp
                )
            }
    }
}
