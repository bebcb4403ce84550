/*
 * Shows the fixed consent disclosure text. It has one bold heading followed by nine muted
 * paragraphs about device identifiers, ad-platform data use, permissions, ad caching, special
 * access grants, Wi-Fi and the login clipboard read. It holds no state and takes only the two
 * colors from its caller. All strings are literals, so changing the wording means editing this
 * function directly.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PrivacyConsentInfo(ink: Color, muted: Color) {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Only the heading uses ink at 13sp SemiBold. Every paragraph below uses muted at 12sp
        // with a 20sp line height, and that contrast is what separates the title from the body.
        Text("经您同意后使用的信息", color = ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        // Each paragraph comes after the same 6dp spacer. Keep this spacer-then-Text pattern when
        // adding a paragraph so the gaps stay even.
        Spacer(Modifier.height(6.dp))
        Text(
            "广告标识（OAID）、设备型号、系统版本及网络信息，用于广告展示、反作弊和奖励核验。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "同意隐私政策后，个性化广告推荐默认开启。广告平台可使用已获授权的广告标识、设备及广告交互信息匹配广告。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "经您同意后，登录时使用真实 OAID 和 Android ID 的摘要绑定手机与账号，防止同一手机切换多个账号领取奖励。Android ID 原值不上传，不用于替代广告 OAID。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "广告可选的运营商及电话状态、Wi-Fi、运动传感器和位置由后台配置。您同意隐私政策后，电话状态和位置会按需请求系统权限；拒绝后不使用对应信息，可在系统应用设置中开启。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        // This is the longest paragraph. The Column itself has no scroll modifier, so how much of
        // the text fits depends on the space the caller gives it.
        Text(
            "广告素材由广告 SDK 缓存到本机，用于减少重复下载、缩短展示等待。Android 10 及以上的应用专属缓存无需存储授权；Android 7–9 在首次广告预加载或加载时请求存储权限，以兼容 SDK 缓存及广告下载，拒绝后使用内部缓存且不重复请求。Android 11 及以上主动观看激励广告时，另行引导开启管理所有文件权限，用于广告下载及跳转浏览的设备兼容；自动预缓存不会申请此权限。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "经您同意隐私政策后，穿山甲（GroMore）及合作广告平台会在广告加载、下载或安装核验时，按需查询应用安装信息及系统允许的任务、前后台状态，用于避免推荐已安装的应用、广告转化核验及广告交互。系统不为应用安装查询和任务声明提供标准授权弹窗；可访问的信息受系统版本和设备权限控制。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "管理所有文件授权允许应用读取、修改和删除公共存储及已连接存储中的文件，系统限制的目录除外。Android 11 及以上在您主动观看激励广告前，引导开启此权限，用于广告下载及跳转浏览的设备兼容；暂不开启会取消本次广告，普通使用不受影响。应用使用情况授权允许读取其他应用的使用时间、频率及前后台活动，仅在相应功能需要时单独说明并申请。系统特殊权限需要您手动开启；自动广告预缓存不会弹出这两项授权。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "附近 Wi-Fi 设备权限仅在 Android 13 及以上通过系统弹窗申请。位置权限会单独申请；拒绝附近 Wi-Fi 设备授权不影响进入应用，也不会反复提示。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        // This paragraph only describes the clipboard behavior. Nothing in this function reads the
        // clipboard.
        Text(
            "为接收好友邀请，登录页会在获得焦点后读取一次剪贴板中的邀请码或官方邀请链接。带“寻宝猫邀请码”标记或由邀请链接带入的有效邀请码会在登录后自动绑定邀请人；普通数字需要您确认使用，也可修改或删除。只保存识别到的邀请码，不上传其他剪贴板内容。",
            color = muted, fontSize = 12.sp, lineHeight = 20.sp,
        )
    }
}
