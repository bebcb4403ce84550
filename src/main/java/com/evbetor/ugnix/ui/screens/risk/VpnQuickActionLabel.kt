package com.evbetor.ugnix.ui.screens.risk

/**
 * Label of the VPN shortcut; it names where the maker's settings keep VPN, in case the shortcut
 * lands on the wireless page instead.
 */
fun vpnQuickActionLabel(manufacturer: String): String = when (manufacturer.lowercase()) {
    "huawei", "honor" -> "VPN设置（更多连接 › VPN）"
    "xiaomi", "redmi" -> "VPN设置（更多连接方式 › VPN）"
    "oppo", "oneplus", "realme" -> "VPN设置（其他无线连接 › VPN）"
    "vivo" -> "VPN设置（其他网络与连接 › VPN）"
    else -> "VPN设置"
}
