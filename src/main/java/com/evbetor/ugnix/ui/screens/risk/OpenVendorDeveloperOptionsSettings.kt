package com.evbetor.ugnix.ui.screens.risk

import android.content.Context
import android.provider.Settings

/**
 * The vendor's developer options, where USB debugging (the "adb" issue) is turned off.
 */
fun Context.openVendorDeveloperOptionsSettings(): Boolean =
    openVendorSettings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
