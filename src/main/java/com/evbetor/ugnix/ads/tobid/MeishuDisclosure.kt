/*
 * Holds one ad SDK's disclosure title, privacy-policy address and full disclosure text as
 * compile-time string constants, with DISCLOSURE embedding PRIVACY_URL.
 */
package com.evbetor.ugnix.ads.tobid

/**
 * 美数 AdMate 广告 SDK 的披露文案。
 */
object MeishuDisclosure {
    const val TITLE = "美数 AdMate 广告 SDK"

    const val PRIVACY_URL = "https://m.admate.cn/assets/SDK用户隐私政策.pdf"

    /**
     * Concatenated and interpolated at compile time, so changing PRIVACY_URL also changes the
     * address quoted inside this text.
     */
    const val DISCLOSURE =
        "美数 AdMate 广告 SDK：由北京美数信息科技有限公司提供。" +
            "当后台启用 ToBid、美数广告源且您同意隐私政策后，用于广告加载、竞价、展示、效果统计和反作弊。" +
            "SDK 处理设备品牌、型号、系统和应用版本、屏幕信息、网络状态和 IP 地址、已授权的 OAID、广告展示、点击、视频播放及广告跳转行为、性能及崩溃信息；" +
            "安装状态、位置、外部存储和传感器信息按授权及隐私设置提供。本应用通过 ToBid 隐私控制限制其读取电话状态、Wi-Fi 标识、Android ID 和录音，OAID 使用本应用授权获取的信息。" +
            "可在设置中关闭个性化推荐。隐私政策：$PRIVACY_URL 。" +
            "查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。"
}
