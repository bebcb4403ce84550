/*
 * Builds the runtime permissions a login should still ask for, in a fixed order, with duplicates
 * and already-granted ones removed.
 */
package com.evbetor.ugnix.permissions

import android.Manifest
import android.os.Build

fun loginPermissionPlan(
    sdkInt: Int,
    telephony: Boolean,
    granted: (String) -> Boolean,
    nearbyPending: List<String>,
    requestNotifications: Boolean,
): List<String> = buildList {
    if (telephony) {
        add(Manifest.permission.READ_PHONE_STATE)
        // READ_PHONE_NUMBERS exists only from API 26, and POST_NOTIFICATIONS only from API 33.
        if (sdkInt >= Build.VERSION_CODES.O) add(Manifest.permission.READ_PHONE_NUMBERS)
    }
    addAll(nearbyPending)
    if (sdkInt >= Build.VERSION_CODES.TIRAMISU && requestNotifications) add(Manifest.permission.POST_NOTIFICATIONS)
}.distinct().filterNot(granted)
