package com.evbetor.ugnix.ui.screens.risk

import android.content.Context
import android.content.Intent

/**
 * Opens the page for [action] in the phone maker's own settings app, where vendors that replace
 * the system page keep theirs. False when no such page exists or it would not open, so the caller
 * falls back to the system page.
 */
internal fun Context.openVendorSettings(action: String): Boolean {
    val intent = Intent(action)
    val vendor = packageManager.queryIntentActivities(intent, 0)
        .firstOrNull { it.activityInfo.packageName != "com.android.settings" } ?: return false
    return runCatching {
        startActivity(intent.setClassName(vendor.activityInfo.packageName, vendor.activityInfo.name))
    }.isSuccess
}
