/*
 * Keeps a snapshot of which optional device signals the ad SDK may read, built from a JSON policy
 * and runtime permissions. apply builds the snapshot and clear resets it to all off; any change
 * calls CsjSdk.refreshPrivacy. The query methods check consent again at call time, and the
 * permission-backed ones check the permission again too. So withdrawn consent or a revoked
 * permission turns a signal off before the next apply.
 */
package com.evbetor.ugnix.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.bytedance.sdk.openadsdk.TTLocation
import com.evbetor.ugnix.ads.bytedance.CsjSdk
import org.json.JSONObject

object AdSdkDataAccess {
    private data class Access(
        val phone: Boolean = false,
        val wifi: Boolean = false,
        val motion: Boolean = false,
        val locationLevel: String = "off",
    )

    /**
     * Volatile so a snapshot written by apply is seen by readers on other threads; it is only ever
     * replaced whole, never changed in place.
     */
    @Volatile private var access = Access()

    fun clear() = update(Access())

    /**
     * Data class equality compares all four fields, so an apply that yields the same result does
     * not refresh the SDK.
     */
    private fun update(next: Access) {
        if (access == next) return
        access = next
        CsjSdk.refreshPrivacy()
    }

    fun apply(context: Context, policy: JSONObject) {
        // Without consent, or in review mode, every signal is off whatever the policy says.
        if (!AdConsent.accepted(context) || DeviceRiskPermissions.isReviewMode(context)) {
            clear()
            return
        }
        val optional = AdOptionalInfoPermissions.options(policy)
        val granted = { permission: String ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
        update(Access(
            phone = optional.optBoolean("carrierAndPhoneState") && granted(Manifest.permission.READ_PHONE_STATE),
            wifi = optional.optBoolean("wifiState") && granted(Manifest.permission.ACCESS_WIFI_STATE),
            motion = optional.optBoolean("motionSensors"),
            locationLevel = when {
                // A policy of "precise" with only coarse permission granted falls through to
                // "coarse"; "coarse" with no coarse permission gives "off".
                optional.optString("locationLevel", "off") == "precise" &&
                    granted(Manifest.permission.ACCESS_FINE_LOCATION) -> "precise"
                optional.optString("locationLevel", "off") in setOf("precise", "coarse") &&
                    granted(Manifest.permission.ACCESS_COARSE_LOCATION) -> "coarse"
                else -> "off"
            },
        ))
    }

    fun phone(context: Context) = AdConsent.accepted(context) && access.phone &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
        PackageManager.PERMISSION_GRANTED

    fun wifi(context: Context) = AdConsent.accepted(context) && access.wifi &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) ==
        PackageManager.PERMISSION_GRANTED

    fun motion(context: Context) = AdConsent.accepted(context) && access.motion

    fun preciseLocation(context: Context) = AdConsent.accepted(context) && access.locationLevel == "precise" &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED

    /**
     * Returns null unless the level is exactly "coarse", so a "precise" level never yields a
     * location here.
     */
    fun coarseLocation(context: Context): TTLocation? {
        if (!AdConsent.accepted(context) || access.locationLevel != "coarse" ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) return null
        return try {
            val location = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: return null
            // A fix stamped in the future gives a negative age, and the range check below rejects
            // it.
            val age = System.currentTimeMillis() - location.time
            // Only real fixes from the last five minutes, rounded to two decimal places.
            if (!location.isFromMockProvider && age in 0..300_000) {
                // Rounds half to even, e.g. 31.23456 becomes 3123.456, then 3123, then 31.23.
                fun Double.coarse() = Math.rint(this * 100) / 100
                TTLocation(location.latitude.coarse(), location.longitude.coarse())
            } else null
        } catch (e: SecurityException) {
            null
        }
    }
}
