package com.evbetor.ugnix.ui.screens.login

/**
 * Where the login device identity comes from: the Android ID digest and the OAID, which the
 * system's privacy settings can switch off or reset.
 */
fun loginDeviceSettingsInstructions(): String =
    "登录需要设备标识（OAID 或 Android ID 摘要）。请在系统设置的「隐私」或「广告与隐私」中开启匿名设备标识符，" +
        "确认未限制本应用获取设备标识，然后返回重新登录。"
