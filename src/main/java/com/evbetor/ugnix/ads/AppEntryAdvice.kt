package com.evbetor.ugnix.ads

object AppEntryAdvice {
    /**
     * Turns one failed entry check into a user-facing issue. The first matching branch wins, so
     * key-specific overrides come before the generic state-based cases, and those come before the
     * per-key defaults. minimum is only used in the androidVersion and appVersion texts.
     */
    fun issue(key: String, label: String, state: String, detail: String, minimum: Int = 1): AppEntryIssue {
        // simPhonePermission always gets the permission prompt, whatever state and detail say.
        if (key == "simPhonePermission") {
            return AppEntryIssue(key, "电话权限未开启", "允许电话权限后才能使用平台。请在系统设置中开启，然后返回重新检测。", "app_settings", "去开启权限")
        }
        // Other appVersion failures fall through to the when below, which shows minimum instead.
        if (key == "appVersion" && detail == "sim_permission_update_required") {
            return AppEntryIssue(key, "请更新应用", "请更新至1.1.40或更高版本后重新检测。", "app_update", "获取新版应用")
        }
        // Every state "unknown" ends in this or the next two branches. For example, key "sim" with
        // detail "permission_denied" gets the SIM-specific settings hint.
        if (state == "unknown" && detail.contains("permission")) {
            return AppEntryIssue(key, "$label：需要授权", if (key == "sim") "打开应用设置 → 权限 → 电话，允许读取SIM卡状态，然后返回重新检测。" else "打开应用设置，检查所需权限并授权，然后返回重新检测。", "app_settings", "去开启权限")
        }
        // A detail containing both substrings is already caught by the permission branch above.
        if (state == "unknown" && detail.contains("signatures_missing")) {
            return AppEntryIssue(key, "$label：规则暂不可用", "该项检测尚未配置有效特征，请联系平台管理员完善配置，或稍后重新检测。")
        }
        if (state == "unknown") {
            return AppEntryIssue(key, "$label：未能完成检测", "请检查设备状态并重新检测。若仍无法完成，请联系平台管理员；这不表示已判定设备作弊。")
        }
        // Branches with three arguments pass no settings target or button text. Unmatched keys
        // keep the caller's label as the title.
        return when (key) {
            "wechatInstalled" -> AppEntryIssue(key, "未检测到微信", "请安装微信后返回应用重新检测。")
            "douyinInstalled" -> AppEntryIssue(key, "未检测到抖音", "请安装抖音后返回应用重新检测。")
            "sim" -> AppEntryIssue(key, "未检测到可用实体SIM卡", "请插入并启用至少一张正常实体SIM卡，关闭飞行模式后重试。仅有eSIM不满足当前规则。", "network_settings", "打开网络设置")
            "vpnProxy" -> AppEntryIssue(key, "请关闭VPN或代理", "断开VPN；如使用Wi-Fi，请在该网络的高级设置中把代理设为“无”，再重新检测。", "vpn_settings", "打开VPN设置")
            "developerMode" -> AppEntryIssue(key, "请关闭开发者模式", "打开开发者选项，关闭顶部总开关和USB调试，然后返回重新检测。", "developer_settings", "打开开发者选项")
            "root" -> AppEntryIssue(key, "检测到Root环境", "请使用未Root的手机，或恢复厂商官方系统后重新检测。仅关闭Root管理工具界面可能无法恢复环境。")
            "hook" -> AppEntryIssue(key, "检测到Hook框架", "请停用Xposed、LSPosed、Frida等框架及相关模块，重启手机后重试，或换用未修改系统的手机。")
            "emulator" -> AppEntryIssue(key, "当前设备环境不受支持", "请使用真实Android手机打开应用，避免使用模拟器、云手机或虚拟设备。")
            "androidVersion" -> AppEntryIssue(key, "请升级手机系统", "当前规则要求Android $minimum 或以上。请在系统更新中检查升级；无法升级时请换用符合要求的手机。", "system_settings", "查看系统版本")
            "maliciousAccessibility" -> AppEntryIssue(key, "请关闭命中的无障碍服务", "打开无障碍设置，停用自动点击、自动刷广告等命中规则的服务后重试，无需关闭正常辅助功能。", "accessibility_settings", "打开无障碍设置")
            "deviceModel" -> AppEntryIssue(key, "当前设备型号不受支持", "此设备型号命中平台限制，请换用其他手机；如为正常设备，请联系平台管理员核实型号名单。")
            "appVersion" -> AppEntryIssue(key, "请更新应用", "当前应用版本过低，需要安装平台提供的新版本后重试（最低版本号：$minimum）。", "app_update", "获取新版应用")
            else -> AppEntryIssue(key, label, "请处理设备提示后重新检测，仍有问题请联系平台管理员。")
        }
    }
}
