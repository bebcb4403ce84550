/*
 * Renders a fixed Chinese privacy disclosure for an attribution and analytics SDK as one gray
 * paragraph, with the policy address shown as plain, non-clickable text.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun SolarEngineText() {
    // The two string literals are joined with +, so the whole disclosure renders as one Text; a
    // 25sp line height over a 15sp font spaces out the long wrapped paragraph.
    Text(
        text = "热力引擎 SDK（SolarEngine） 由汇量云（北京）科技有限公司提供。在后台启用且您同意更新后的隐私说明后，用于寻宝猫自身的安装归因、使用分析和广告变现收入分析。SDK 可能处理 OAID、Android ID、设备型号、品牌与系统版本、语言与地区、时区、屏幕信息、应用包名与版本、网络状态、IP 地址及应用启动和前后台使用信息。我们提供经过摘要处理的应用内部账号标识、真实微信登录与首次注册结果、广告展示及点击、广告平台及广告位、实际 eCPM 和清爽卡实际支付成功的订单标识、商品和金额。不提供 IMEI，不新增电话、蓝牙、相机或存储权限申请。Android ID、OAID、各项主动事件可在后台关闭；总开关关闭后停止应用主动发送，已初始化 SDK 的自动行为需重启应用后停止。不推测用户在广告主应用内的试玩或充值，不把红包和提现当作消费。隐私政策：" +
            "https://www.solar-engine.com/privacyPolicy.html 。查询、删除信息或撤回同意可通过本应用隐私政策的联系方式联系我们。",
        color = Color(0xFF555555),
        fontSize = 15.sp,
        lineHeight = 25.sp,
    )
}
