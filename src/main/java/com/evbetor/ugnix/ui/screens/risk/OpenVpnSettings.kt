package com.evbetor.ugnix.ui.screens.risk

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast

/**
 * The VPN shortcut of the entry gate's "vpnProxy" issue: the system VPN page, or the wireless page
 * where phones without one list VPN.
 */
fun Context.openVpnSettings() {
    for (action in listOf(Settings.ACTION_VPN_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS)) {
        if (runCatching { startActivity(Intent(action)) }.isSuccess) return
    }
    Toast.makeText(this, "未能打开设置，请在手机设置中按提示手动处理", Toast.LENGTH_LONG).show()
}
