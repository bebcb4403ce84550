/*
 * Shows a fixed Chinese disclosure for an app usage analytics SDK in the shared gray style.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun UmengSdkText() {
    // Unlike the ad disclosures, an explicit newline puts the SDK name on its own first line,
    // above the body paragraph.
    Text(
        text = "友盟移动统计 SDK（U-App）\n" +
            "提供方：友盟同欣（北京）科技有限公司。在您同意隐私政策后，我们使用友盟统计应用启动、活跃、使用时长和页面访问，并提供应用内部账号标识进行账号分析。SDK 会处理设备标识（Android ID、OAID、GUID 等）、设备型号、系统版本、应用包名及版本、网络状态、IP 地址和应用使用信息。我们已关闭友盟的 IMEI、IMSI、ICCID、Wi-Fi MAC 和应用列表采集开关；不因接入友盟申请新的系统权限。隐私政策：" +
            "https://www.umeng.com/page/policy 。如需查询、删除信息或撤回授权，请通过本应用隐私政策公示的联系方式联系我们。",
        color = Color(0xFF555555),
        fontSize = 15.sp,
        lineHeight = 25.sp,
    )
}
