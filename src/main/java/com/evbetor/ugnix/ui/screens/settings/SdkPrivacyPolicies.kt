package com.evbetor.ugnix.ui.screens.settings

/** 第三方 SDK 隐私政策 */
internal val sdkPrivacyPolicies = listOf(
    SdkPrivacyPolicy(
        "gromore",
        "广告服务隐私政策（GroMore）",
        "https://www.csjplatform.com/terms/gromoresdk-privacy",
    ),
    SdkPrivacyPolicy(
        id = "datanexus",
        title = "腾讯转化 SDK 隐私政策",
        url = "https://datanexus.qq.com/doc/develop/compliance/android/privacy_policy",
        name = "广点通转化 SDK（DataNexus）",
        description =
            "广点通转化 SDK（DataNexus）由深圳市腾讯计算机系统有限公司提供。后台启用且您同意隐私政策并登录后，用于广告监测、广告归因和效果分析，报告真实启动、微信登录及首次注册。SDK 可能处理 OAID、设备型号、启动时间、制造商及品牌、系统语言、连接的 Wi-Fi 等网络信息、系统文件状态、应用包名和使用状态、广告曝光及点击数据，通过 SDK 向腾讯传输；Android ID、本应用内部账号标识由后台可选开启，默认关闭。SDK 内嵌腾讯图灵盾风险识别 SDK（同一提供方），用于归因及虚假流量识别，可能处理硬件序列号、系统设置和属性、IP 地址、运营商等信息，其规则：https://privacy.qq.com/document/preview/5331f064a91a47eb93993fdacb91c8f7 。不提供 IMEI，不将红包领取或提现当作充值，不推测其他应用的充值或试玩。关闭后台开关后停止应用主动上报；已启动 SDK 的自动行为需重启应用后停止。隐私政策：https://datanexus.qq.com/doc/develop/compliance/android/privacy_policy 。",
    ),
    SdkPrivacyPolicy("turing", "腾讯图灵盾 SDK 隐私规则", "https://privacy.qq.com/document/preview/5331f064a91a47eb93993fdacb91c8f7"),
    SdkPrivacyPolicy(
        id = "oceanengine",
        title = "巨量转化 SDK 隐私政策",
        url = "https://bytedance.larkoffice.com/docx/G1gedFz04oRIiax6NsKcBJexnve",
        name = "巨量引擎转化 SDK（AppConvert）",
        description =
            "巨量引擎转化 SDK（AppConvert）由北京巨量引擎网络技术有限公司提供。后台启用且您同意更新的隐私说明后，用于寻宝猫自身的广告归因及效果分析，可能处理 OAID、Android ID、设备型号与制造商、系统和应用版本、应用包名、网络状态与 IP 地址、启动及前后台使用状态、广告交互和转化数据。微信登录、首次注册依据服务端认证结果，清爽卡付费只在服务端确认付款后发送订单标识、商品和实际支付金额，通过 SDK 向巨量引擎传输。Android ID 与心跳可在后台关闭。复用已授权的 OAID，不向本 SDK 提供 IMEI，不新增电话和存储权限申请，不推测其他应用充值或试玩，不将红包及提现当作付费。关闭后停止应用主动上报，SDK 自动行为需重启应用后停止。隐私政策：https://bytedance.larkoffice.com/docx/G1gedFz04oRIiax6NsKcBJexnve 。您可通过本应用隐私政策的联系方式请求查询、删除信息或撤回授权。",
    ),
    SdkPrivacyPolicy(
        id = "umeng",
        title = "友盟统计 SDK 隐私政策",
        url = "https://www.umeng.com/page/policy",
        name = "友盟移动统计 SDK（U-App）",
        description =
            "友盟移动统计 SDK（U-App）\n提供方：友盟同欣（北京）科技有限公司。在您同意隐私政策后，我们使用友盟统计应用启动、活跃、使用时长和页面访问，并提供应用内部账号标识进行账号分析。SDK 会处理设备标识（Android ID、OAID、GUID 等）、设备型号、系统版本、应用包名及版本、网络状态、IP 地址和应用使用信息。我们已关闭友盟的 IMEI、IMSI、ICCID、Wi-Fi MAC 和应用列表采集开关；不因接入友盟申请新的系统权限。隐私政策：https://www.umeng.com/page/policy 。如需查询、删除信息或撤回授权，请通过本应用隐私政策公示的联系方式联系我们。",
    ),
    SdkPrivacyPolicy(
        id = "solarengine",
        title = "热力引擎 SDK 隐私政策",
        url = "https://www.solar-engine.com/privacyPolicy.html",
        name = "热力引擎 SDK（SolarEngine）",
        description =
            "热力引擎 SDK（SolarEngine）由汇量云（北京）科技有限公司提供。在后台启用且您同意更新后的隐私说明后，用于寻宝猫自身的安装归因、使用分析和广告变现收入分析。SDK 可能处理 OAID、Android ID、设备型号、品牌与系统版本、语言与地区、时区、屏幕信息、应用包名与版本、网络状态、IP 地址及应用启动和前后台使用信息。我们提供经过摘要处理的应用内部账号标识、真实微信登录与首次注册结果、广告展示及点击、广告平台及广告位、实际 eCPM 和清爽卡实际支付成功的订单标识、商品和金额。不提供 IMEI，不新增电话、蓝牙、相机或存储权限申请。Android ID、OAID、各项主动事件可在后台关闭；总开关关闭后停止应用主动发送，已初始化 SDK 的自动行为需重启应用后停止。不推测用户在广告主应用内的试玩或充值，不把红包和提现当作消费。隐私政策：https://www.solar-engine.com/privacyPolicy.html 。查询、删除信息或撤回同意可通过本应用隐私政策的联系方式联系我们。",
    ),
    SdkPrivacyPolicy(
        id = "kwai",
        title = "快手监测 SDK 隐私说明",
        url = "https://privacy.kuaishou.com/policy",
        name = "快手广告监测 SDK（MonitorSDK）",
        description =
            "快手广告监测 SDK（MonitorSDK）由北京快手广告有限公司提供，版本 1.0.17。后台启用、审核模式关闭且您同意更新后的隐私说明后，用于寻宝猫自身的广告转化监测、归因及投放效果分析。SDK 可能处理设备型号、品牌和系统、应用包名和版本、渠道、网络状态和 IP 地址、OAID、Android ID、MAC 地址、应用安装列表，以及在系统权限允许时的 IMEI，采集受系统与 SDK 服务端配置限制。本接入不新增电话、存储或定位权限申请；拒绝这些权限不影响本应用基本功能。主动报告真实活跃、服务端确认的首次注册、清爽卡实际支付金额和激励广告完成；不向 SDK 提供微信账号、手机号、昵称、业务订单号或登录凭证。不将红包、金币收入、提现当作付费，不推测其他应用内的充值。审核模式不初始化本 SDK。关闭监测后停止应用主动调用；SDK 无停止接口，已初始化的自动采集、缓存发送和生命周期行为需重启 App 后停止。快手隐私保护平台：https://privacy.kuaishou.com/policy 。个人信息查询、删除或撤回同意请通过本应用隐私政策的联系方式联系我们。",
    ),
    SdkPrivacyPolicy(
        id = "tobid",
        title = "ToBid SDK 隐私政策",
        url = "https://doc.sigmob.com/tobid/260/",
        name = "ToBid 聚合广告 SDK",
        description =
            "ToBid 聚合广告 SDK：由北京创致科技有限公司提供。当后台启用 ToBid 且您同意隐私政策后，用于广告加载、展示、竞价、效果统计和反作弊。SDK 处理设备品牌和型号、系统和应用版本、屏幕信息、网络状态和 IP 地址、已获授权的 OAID、广告展示点击及奖励行为、性能及崩溃信息；服务端使用内部用户标识和广告会话标识核对奖励。我们已限制其读取 Android ID、录音、SIM 运营商信息和存储空间；安装状态、位置、外部存储及传感器信息按授权和隐私设置提供。可在设置中关闭个性化推荐。ToBid、Taku 与 GroMore 由后台互斥切换。隐私政策：https://doc.sigmob.com/tobid/260/ 。查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。",
    ),
    SdkPrivacyPolicy(
        id = "taku",
        title = "Taku SDK 隐私政策",
        url = "https://help.takuad.com/docs/1Mn1B7",
        name = "Taku 聚合广告 SDK",
        description =
            "Taku 聚合广告 SDK：由广州塔酷信息科技有限公司提供。当本应用启用 Taku 聚合且您同意隐私政策后，用于广告加载、展示、竞价、效果统计和反作弊。SDK 处理设备品牌和型号、操作系统和应用版本、屏幕信息、网络状态和 IP 地址、已获授权的 OAID、广告展示点击及奖励行为、性能及崩溃信息；服务端使用内部用户标识和广告会话标识核对奖励。我们已限制其收集 IMEI、IMSI、MAC、SSID 和 Android ID；安装状态、位置及传感器信息按授权和隐私设置提供。可在设置中关闭个性化推荐。ToBid、Taku 与 GroMore 由后台互斥切换。隐私政策：https://help.takuad.com/docs/1Mn1B7 。查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。",
    ),
    SdkPrivacyPolicy(
        id = "meishu",
        title = "美数 SDK 隐私政策",
        url = "https://m.admate.cn/assets/SDK用户隐私政策.pdf",
        name = "美数 AdMate 广告 SDK",
        description =
            "美数 AdMate 广告 SDK：由北京美数信息科技有限公司提供。当后台启用 ToBid、美数广告源且您同意隐私政策后，用于广告加载、竞价、展示、效果统计和反作弊。SDK 处理设备品牌、型号、系统和应用版本、屏幕信息、网络状态和 IP 地址、已授权的 OAID、广告展示、点击、视频播放及广告跳转行为、性能及崩溃信息；安装状态、位置、外部存储和传感器信息按授权及隐私设置提供。本应用通过 ToBid 隐私控制限制其读取电话状态、Wi-Fi 标识、Android ID 和录音，OAID 使用本应用授权获取的信息。可在设置中关闭个性化推荐。隐私政策：https://m.admate.cn/assets/SDK用户隐私政策.pdf 。查询、删除信息或撤回同意，可通过本应用隐私政策公示的方式联系我们。",
    ),
    SdkPrivacyPolicy(
        id = "beizi",
        title = "倍孜 SDK 隐私政策",
        url = "https://sdkdocv5.beizi.biz/docs/Guidelines",
        name = "倍孜（AdScope）SDK",
        description =
            "倍孜（AdScope）SDK 由上海倍孜网络技术有限公司提供，在您同意后，用于广告展示、统计、归因和反作弊，处理 OAID、设备与系统信息、网络与运营商信息、应用信息、广告交互及崩溃性能数据。电话状态、Wi-Fi、位置及传感器按可选信息设置与系统授权使用；不主动读取 Android ID。个性化广告可在设置中关闭。",
    ),
    SdkPrivacyPolicy(
        id = "shumeng",
        title = "数盟可信 ID SDK 隐私政策",
        url = "https://www.shuzilm.cn/privacy",
        name = "数字联盟可信 ID SDK",
        description =
            "后台开启数盟风控且您同意隐私政策后，数字联盟可信 ID SDK 会处理设备型号、系统及应用版本、设备和网络状态、传感器、应用列表及 OAID 等信息，用于识别风险设备与重复安装。数盟可信 ID 单独用于风控，不替代广告 OAID。隐私政策：https://www.shuzilm.cn/privacy。",
    ),
    SdkPrivacyPolicy(
        id = "aliyun-risk",
        title = "阿里云设备风险识别 SDK 隐私政策",
        url = "https://terms.aliyun.com/legal-agreement/terms/suit_bu1_ali_cloud/suit_bu1_ali_cloud202111120818_92724.html",
        name = "阿里云设备风险识别与场景风控",
        description =
            "阿里云设备风险识别 SDK（阿里云计算有限公司）：在您同意隐私政策、" +
                "已登录并使用应用进入检查或广告功能，且平台开启阿里云风控、关闭审核" +
                "模式时，处理设备型号、系统和应用版本、屏幕信息、设备环境、网络状态及 OAID、" +
                "Android ID 等可变设备标识，生成设备 Token，用于识别模拟器、Root、Hook " +
                "和异常流量。默认排除 IMEI、IMSI、SIM 序列号、SN、MAC 及设备扩展信息" +
                "（风险应用列表、局域网 IP、DNS、Wi-Fi 接入点和附近 Wi-Fi 列表），不额外" +
                "申请电话或存储权限。场景风险识别会按已开启的注册、登录、营销或推广场景，" +
                "由服务器向阿里云传送平台账号标识、操作时间、公网 IP 及账号已有手机号的摘要值，" +
                "用于识别批量注册、盗号及活动作弊。具体以隐私政策及实际授权为准。",
    ),
)
