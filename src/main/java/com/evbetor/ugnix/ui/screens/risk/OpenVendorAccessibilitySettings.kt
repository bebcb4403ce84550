package com.evbetor.ugnix.ui.screens.risk

import android.content.Context
import android.provider.Settings

/**
 * The vendor's accessibility page, where the services the gate asks to stop are listed.
 */
fun Context.openVendorAccessibilitySettings(): Boolean = openVendorSettings(Settings.ACTION_ACCESSIBILITY_SETTINGS)
