/*
 * Renders a fixed privacy-consent disclosure as one Compose column: a bold heading, then a series
 * of body paragraphs, each separated by the same 6dp spacer. The caller passes in the two colors;
 * the text, sizes and spacing are fixed here. There is no state, callback or branching, so every
 * call draws the same content. The paragraphs appear in source order. To change the disclosure,
 * edit the literal strings in this function. They are not loaded from string resources, so the
 * system locale does not change them.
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

/**
 * Takes no Modifier parameter, so the caller cannot add size, scroll or padding to this block. Its
 * only outer spacing is the fixed 14dp padding set on the column. The ink color is used only for
 * the heading; every other paragraph uses muted.
 */
@Composable
fun PrivacyConsentContent(ink: Color, muted: Color) {
    // A plain Column neither scrolls nor clips its children to fit. With this many long
    // paragraphs, the content is usually taller than a screen. The caller therefore has to place
    // it inside a scrolling container, or the lower paragraphs cannot be reached. Top and Start
    // are the Column defaults, stated here explicitly.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This is the only heading in the block. It is set at 13sp SemiBold, one step larger than
        // the 12sp body text, so that it stands out without a separate style.
        Text(
            text = "经您同意后使用的信息",
            color = ink,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Every gap in the block is this same 6dp spacer. To change the vertical rhythm, change
        // each spacer, or the gaps between paragraphs will become uneven.
        Spacer(Modifier.height(6.dp))
        // Each body paragraph repeats the same style: muted color, 12sp font and 20sp line height.
        // That gives a line-height-to-font ratio of about 1.67 for dense CJK text. A new paragraph
        // should copy all three values to match the others.
        Text(
            text =
                "广告标识（OAID）、设备型号、系统版本及网络信息，用于广告展示、反作弊和奖励核验。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "同意隐私政策后，个性化广告推荐默认开启。广告平台可使用已获授权的广告标识、设备及广告交互信息匹配广告。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "经您同意后，登录时使用真实 OAID 和 Android ID 的摘要绑定手机与账号，防止同一手机切换多个账号领取奖励。Android ID 原值不上传，不用于替代广告 OAID。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        // URLs inside these strings are plain characters in a String-based Text. They are not
        // clickable and get no link styling. Making them tappable would require building an
        // annotated string instead.
        Text(
            text =
                "后台开启数盟风控且您同意隐私政策后，数字联盟可信 ID SDK 会处理设备型号、系统及应用版本、设备和网络状态、传感器、应用列表及 OAID 等信息，用于识别风险设备与重复安装。数盟可信 ID 单独用于风控，不替代广告 OAID。隐私政策：https://www.shuzilm.cn/privacy。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "广告可选的运营商及电话状态、Wi-Fi、运动传感器和位置由后台配置。您同意隐私政策后，电话状态和位置会按需请求系统权限；拒绝后不使用对应信息，可在系统应用设置中开启。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "广告素材由广告 SDK 缓存到本机，用于减少重复下载、缩短展示等待。Android 10 及以上的应用专属缓存无需存储授权；Android 7\u20139 在首次广告预加载或加载时请求存储权限，以兼容 SDK 缓存及广告下载，拒绝后使用内部缓存且不重复请求。Android 11 及以上主动观看激励广告时，另行引导开启管理所有文件权限，用于广告下载及跳转浏览的设备兼容；自动预缓存不会申请此权限。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "经您同意隐私政策后，穿山甲（GroMore）及合作广告平台会在广告加载、下载或安装核验时，按需查询应用安装信息及系统允许的任务、前后台状态，用于避免推荐已安装的应用、广告转化核验及广告交互。系统不为应用安装查询和任务声明提供标准授权弹窗；可访问的信息受系统版本和设备权限控制。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "管理所有文件授权允许应用读取、修改和删除公共存储及已连接存储中的文件，系统限制的目录除外。Android 11 及以上在您主动观看激励广告前，引导开启此权限，用于广告下载及跳转浏览的设备兼容；暂不开启会取消本次广告，普通使用不受影响。应用使用情况授权允许读取其他应用的使用时间、频率及前后台活动，仅在相应功能需要时单独说明并申请。系统特殊权限需要您手动开启；自动广告预缓存不会弹出这两项授权。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "附近 Wi-Fi 设备权限仅在 Android 13 及以上通过系统弹窗申请。位置权限会单独申请；拒绝附近 Wi-Fi 设备授权不影响进入应用，也不会反复提示。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        // Because each paragraph is an independent Text, reordering or removing one only needs its
        // Text and the spacer before it. The spacer-then-text pairing is what keeps the 6dp gap
        // between every pair of paragraphs.
        Text(
            text =
                "为接收好友邀请，登录页会在获得焦点后读取一次剪贴板中的邀请码或官方邀请链接。带“乐拾兔邀请码”标记或由邀请链接带入的有效邀请码会在登录后自动绑定邀请人；普通数字需要您确认使用，也可修改或删除。只保存识别到的邀请码，不上传其他剪贴板内容。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "广点通转化 SDK（DataNexus） 由深圳市腾讯计算机系统有限公司提供。后台启用且您同意隐私政策并登录后，用于广告监测、广告归因和效果分析，报告真实启动、微信登录及首次注册。SDK 可能处理 OAID、设备型号、启动时间、制造商及品牌、系统语言、连接的 Wi-Fi 等网络信息、系统文件状态、应用包名和使用状态、广告曝光及点击数据，通过 SDK 向腾讯传输；Android ID、本应用内部账号标识由后台可选开启，默认关闭。SDK 内嵌腾讯图灵盾风险识别 SDK（同一提供方），用于归因及虚假流量识别，可能处理硬件序列号、系统设置和属性、IP 地址、运营商等信息，其规则：https://privacy.qq.com/document/preview/5331f064a91a47eb93993fdacb91c8f7 。不提供 IMEI，不将红包领取或提现当作充值，不推测其他应用的充值或试玩。关闭后台开关后停止应用主动上报；已启动 SDK 的自动行为需重启应用后停止。隐私政策：https://datanexus.qq.com/doc/develop/compliance/android/privacy_policy 。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "巨量引擎转化 SDK（AppConvert） 由北京巨量引擎网络技术有限公司提供。后台启用且您同意更新的隐私说明后，用于乐拾兔自身的广告归因及效果分析，可能处理 OAID、Android ID、设备型号与制造商、系统和应用版本、应用包名、网络状态与 IP 地址、启动及前后台使用状态、广告交互和转化数据。微信登录、首次注册依据服务端认证结果，清爽卡付费只在服务端确认付款后发送订单标识、商品和实际支付金额，通过 SDK 向巨量引擎传输。Android ID 与心跳可在后台关闭。复用已授权的 OAID，不向本 SDK 提供 IMEI，不新增电话和存储权限申请，不推测其他应用充值或试玩，不将红包及提现当作付费。关闭后停止应用主动上报，SDK 自动行为需重启应用后停止。隐私政策：https://bytedance.larkoffice.com/docx/G1gedFz04oRIiax6NsKcBJexnve 。您可通过本应用隐私政策的联系方式请求查询、删除信息或撤回授权。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        // The embedded \n is the only explicit line break in the block. It puts the title line of
        // this paragraph above its body while keeping both in one Text with one style.
        Text(
            text =
                "友盟移动统计 SDK（U-App）\n提供方：友盟同欣（北京）科技有限公司。在您同意隐私政策后，我们使用友盟统计应用启动、活跃、使用时长和页面访问，并提供应用内部账号标识进行账号分析。SDK 会处理设备标识（Android ID、OAID、GUID 等）、设备型号、系统版本、应用包名及版本、网络状态、IP 地址和应用使用信息。我们已关闭友盟的 IMEI、IMSI、ICCID、Wi-Fi MAC 和应用列表采集开关；不因接入友盟申请新的系统权限。隐私政策：https://www.umeng.com/page/policy 。如需查询、删除信息或撤回授权，请通过本应用隐私政策公示的联系方式联系我们。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "热力引擎 SDK（SolarEngine） 由汇量云（北京）科技有限公司提供。在后台启用且您同意更新后的隐私说明后，用于乐拾兔自身的安装归因、使用分析和广告变现收入分析。SDK 可能处理 OAID、Android ID、设备型号、品牌与系统版本、语言与地区、时区、屏幕信息、应用包名与版本、网络状态、IP 地址及应用启动和前后台使用信息。我们提供经过摘要处理的应用内部账号标识、真实微信登录与首次注册结果、广告展示及点击、广告平台及广告位、实际 eCPM 和清爽卡实际支付成功的订单标识、商品和金额。不提供 IMEI，不新增电话、蓝牙、相机或存储权限申请。Android ID、OAID、各项主动事件可在后台关闭；总开关关闭后停止应用主动发送，已初始化 SDK 的自动行为需重启应用后停止。不推测用户在广告主应用内的试玩或充值，不把红包和提现当作消费。隐私政策：https://www.solar-engine.com/privacyPolicy.html 。查询、删除信息或撤回同意可通过本应用隐私政策的联系方式联系我们。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        // This paragraph and the next one each describe one of several mutually exclusive ad
        // options. Both are shown unconditionally, whichever option is active, because this
        // function reads no configuration.
        Text(
            text =
                "Taku 聚合广告 SDK：由广州塔酷信息科技有限公司提供。当本应用启用 Taku 聚合且您同意隐私政策后，用于广告加载、展示、竞价、效果统计和反作弊。SDK 处理设备品牌和型号、操作系统和应用版本、屏幕信息、网络状态和 IP 地址、已获授权的 OAID、广告展示点击及奖励行为、性能及崩溃信息；服务端使用内部用户标识和广告会话标识核对奖励。我们已限制其收集 IMEI、IMSI、MAC、SSID 和 Android ID；安装状态、位置及传感器信息按授权和隐私设置提供。可在设置中关闭个性化推荐。ToBid、Taku 与 GroMore 由后台互斥切换。隐私政策：https://help.takuad.com/docs/1Mn1B7 。查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text =
                "ToBid 聚合广告 SDK：由北京创致科技有限公司提供。当后台启用 ToBid 且您同意隐私政策后，用于广告加载、展示、竞价、效果统计和反作弊。SDK 处理设备品牌和型号、系统和应用版本、屏幕信息、网络状态和 IP 地址、已获授权的 OAID、广告展示点击及奖励行为、性能及崩溃信息；服务端使用内部用户标识和广告会话标识核对奖励。我们已限制其读取 Android ID、录音、SIM 运营商信息和存储空间；安装状态、位置、外部存储及传感器信息按授权和隐私设置提供。可在设置中关闭个性化推荐。ToBid、Taku 与 GroMore 由后台互斥切换。隐私政策：https://doc.sigmob.com/tobid/260/ 。查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(6.dp))
        // This is the last paragraph, so no spacer follows it. The column's 14dp bottom padding
        // supplies the final gap. Appending another paragraph should add a 6dp spacer before the
        // new Text.
        Text(
            text =
                "美数 AdMate 广告 SDK：由北京美数信息科技有限公司提供。当后台启用 ToBid、美数广告源且您同意隐私政策后，用于广告加载、竞价、展示、效果统计和反作弊。SDK 处理设备品牌、型号、系统和应用版本、屏幕信息、网络状态和 IP 地址、已授权的 OAID、广告展示、点击、视频播放及广告跳转行为、性能及崩溃信息；安装状态、位置、外部存储和传感器信息按授权及隐私设置提供。本应用通过 ToBid 隐私控制限制其读取电话状态、Wi-Fi 标识、Android ID 和录音，OAID 使用本应用授权获取的信息。可在设置中关闭个性化推荐。隐私政策：https://m.admate.cn/assets/SDK用户隐私政策.pdf 。查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。",
            color = muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
        )
    }
}
