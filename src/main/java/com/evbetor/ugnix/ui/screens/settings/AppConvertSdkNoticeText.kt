/*
 * Exposes one prebuilt composable lambda that draws a fixed Chinese privacy notice for an
 * advertising-attribution SDK as a single grey text block.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object AppConvertSdkNoticeText {
    /**
     * Declared without an initializer and assigned in init, so it is set once when the object
     * first loads and never changes afterward.
     */
    val content: @Composable () -> Unit

    init {
        content = {
            Text(
                text = "巨量引擎转化 SDK（AppConvert） 由北京巨量引擎网络技术有限公司提供。后台启用且您同意更新的隐私说明后，用于寻宝猫自身的广告归因及效果分析，可能处理 OAID、Android ID、设备型号与制造商、系统和应用版本、应用包名、网络状态与 IP 地址、启动及前后台使用状态、广告交互和转化数据。微信登录、首次注册依据服务端认证结果，清爽卡付费只在服务端确认付款后发送订单标识、商品和实际支付金额，通过 SDK 向巨量引擎传输。Android ID 与心跳可在后台关闭。复用已授权的 OAID，不向本 SDK 提供 IMEI，不新增电话和存储权限申请，不推测其他应用充值或试玩，不将红包及提现当作付费。关闭后停止应用主动上报，SDK 自动行为需重启应用后停止。隐私政策：https://bytedance.larkoffice.com/docx/G1gedFz04oRIiax6NsKcBJexnve 。您可通过本应用隐私政策的联系方式请求查询、删除信息或撤回授权。",
                color = Color(0xFF555555),
                fontSize = 15.sp,
                lineHeight = 25.sp
            )
        }
    }
}
