/*
 * Holds the ad SDK's privacy policy link and the user-facing disclosure text shown before consent,
 * as compile-time constants.
 */
package com.evbetor.ugnix.ads.bytedance

object BeiZiDisclosure {
    const val PRIVACY_URL =
        "https://sdkdocv5.beizi.biz/docs/Guidelines"

    const val DISCLOSURE =
        "倍孜（AdScope）SDK 由上海倍孜网络技术有限公司提供，在您同意后，" +
            "用于广告展示、统计、归因和反作弊，处理 OAID、设备与系统信息、" +
            "网络与运营商信息、应用信息、广告交互及崩溃性能数据。" +
            "电话状态、Wi-Fi、位置及传感器按可选信息设置与系统授权使用；" +
            "不主动读取 Android ID。个性化广告可在设置中关闭。"
}
