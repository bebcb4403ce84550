/*
 * Holds a fixed title and privacy disclosure text for the ad SDK as compile-time constants;
 * nothing in it is computed.
 */
package com.evbetor.ugnix.ads.tobid

object ToBidDisclosure {
    const val TITLE = "ToBid 聚合广告 SDK"

    const val DISCLOSURE =
        "ToBid 聚合广告 SDK：由北京创致科技有限公司提供。当后台启用 ToBid 且您同意隐私政策后，用于广告加载、展示、竞价、效果统计和反作弊。SDK 处理设备品牌和型号、系统和应用版本、屏幕信息、网络状态和 IP 地址、已获授权的 OAID、广告展示点击及奖励行为、性能及崩溃信息；服务端使用内部用户标识和广告会话标识核对奖励。我们已限制其读取 Android ID、录音、SIM 运营商信息和存储空间；安装状态、位置、外部存储及传感器信息按授权和隐私设置提供。可在设置中关闭个性化推荐。ToBid、Taku 与 GroMore 由后台互斥切换。隐私政策：https://doc.sigmob.com/tobid/260/ 。查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。"
}
