/*
 * Builds a JSON report of device-environment signals from a policy object. collect may first
 * record the phone-permission state, then runs each enabled entry of the policy's detection array
 * through evaluate. evaluate picks a file, setting, package, network, location or SIM check by the
 * rule key and returns a state/detail object whose state is "risk", "normal" or "unknown". Only
 * geoCluster also returns a location object, which collect attaches to the top-level report. All
 * checks run on the calling thread, and geoCluster can block for up to eight seconds.
 */
package com.evbetor.ugnix.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import com.evbetor.ugnix.sim.simPhonePermissionsGranted
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

object DeviceEnvironmentDetector {
    /**
     * Every signal has this two-field shape: a state plus a short detail code.
     */
    private fun result(state: String, detail: String) = JSONObject().put("state", state).put("detail", detail)

    private fun check(risk: Boolean, detail: String) = result(if (risk) "risk" else "normal", detail)

    private fun permission(context: Context, name: String) =
        ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the next
     * line means it is installed.
     */
    private fun installed(context: Context, pkg: String) = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * A rule without a patterns array yields an empty list. maliciousAccessibility reports that as
     * unknown, while deviceModel's any() on it is false and gives normal.
     */
    private fun patterns(rule: JSONObject): List<String> {
        val array = rule.optJSONArray("patterns") ?: return emptyList()
        return List(array.length()) { array.getString(it) }
    }

    /**
     * Each piece of the pattern is regex-escaped and the pieces are joined with ".*". matches()
     * needs the whole value to match, ignoring case.
     */
    private fun wildcard(value: String, pattern: String) = pattern.split(*charArrayOf()).joinToString(".*") { Regex.escape(it) }
        .toRegex(RegexOption.IGNORE_CASE).matches(value)

    fun collect(context: Context, policy: JSONObject): JSONObject {
        val signals = JSONObject()
        val simPermission = policy.optJSONObject("simPhonePermission")
        // A missing simPhonePermission object counts as required, because null != false. Only an
        // explicit required=false or reviewMode=true skips this signal. A denied permission is
        // reported as unknown, not risk.
        if (simPermission?.optBoolean("required", true) != false && !policy.optBoolean("reviewMode")) {
            val granted = simPhonePermissionsGranted(context)
            signals.put("simPhonePermission", result(if (granted) "normal" else "unknown", if (granted) "phone_permissions_granted" else "phone_permissions_denied"))
        }
        val rules = policy.optJSONArray("detection") ?: JSONArray()
        var geo: JSONObject? = null
        // With exempt=true no detection rule runs, so signals holds at most the permission entry.
        if (!policy.optBoolean("exempt")) {
            for (index in 0 until rules.length()) {
                val rule = rules.getJSONObject(index)
                if (!rule.optBoolean("enabled")) continue
                // getString throws JSONException for a rule without a key. That happens outside
                // evaluate's try, so it propagates out of collect.
                val key = rule.getString("key")
                val evaluated = evaluate(context, rule, key)
                // A later rule with the same key overwrites an earlier one in signals. geo ends up
                // null whenever the last geoCluster rule failed.
                if (key == "geoCluster") geo = evaluated.second
                signals.put(key, evaluated.first)
            }
        }
        // getInt("version") throws if the policy has no version. deviceId falls back to an empty
        // string when no OAID is held.
        return JSONObject()
            .put("deviceId", AdDeviceIdentity.oaid ?: "")
            .put("", "android")
            .put("osVersion", Build.VERSION.RELEASE)
            .put("deviceModel", "${Build.BRAND} ${Build.MODEL}")
            .put("appVersion", 154)
            .put("configVersion", policy.getInt("version"))
            .put("signals", signals)
            .apply { geo?.let { put("location", it) } }
    }

    /**
     * A failing check never aborts collect. SecurityException is caught before the general
     * Exception and becomes permission_required, and any other exception becomes
     * detection_unavailable.
     */
    private fun evaluate(context: Context, rule: JSONObject, key: String): Pair<JSONObject, JSONObject?> = try {
        when (key) {
            "root" -> {
                val paths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/adb/magisk")
                // Risk if any listed su or Magisk path exists, or any listed manager package is
                // installed.
                val risk = paths.any { File(it).exists() } || listOf("", "eu.chainfire.supersu", "com.noshufou.android.su").any { installed(context, it) }
                check(risk, "su_files_or_manager") to null
            }
            "hook" -> {
                val classes = listOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS", "org.lsposed.lspd.core.Main")
                val classRisk = classes.any {
                    try {
                        // initialize=false only loads the class, without running its static
                        // initializers.
                        Class.forName(it, false, context.classLoader)
                        true
                    } catch (_: ClassNotFoundException) {
                        false
                    }
                }
                // The whole maps file is read and then cut to 2,000,000 characters. A read error
                // lands in the detection_unavailable catch.
                val maps = File("/proc/self/maps").bufferedReader().use { it.readText() }.take(2_000_000).lowercase()
                val mapRisk = listOf("frida", "libsubstrate", "libxposed", "lsposed", "edxposed").any(maps::contains)
                check(classRisk || mapRisk, "loaded_framework_or_module") to null
            }
            "emulator" -> {
                val fingerprint = "${Build.FINGERPRINT} ${Build.MODEL} ${Build.PRODUCT}".lowercase()
                val hardware = "${Build.HARDWARE} ${Build.BOARD}".lowercase()
                val sensors = (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getSensorList(Sensor.TYPE_ALL).size
                // && binds tighter than ||, so a fingerprint hit alone is enough. The hardware hit
                // counts only together with fewer than three sensors or "generic" in the
                // fingerprint.
                val risk = listOf("sdk_gphone", "google_sdk", "genymotion", "").any(fingerprint::contains) || listOf("goldfish", "ranchu", "").any(hardware::contains) && (sensors < 3 || fingerprint.contains("generic"))
                check(risk, "hardware_system_sensor_signals") to null
            }
            "developerMode" -> {
                // A missing setting defaults to 0, meaning not enabled.
                val enabled = Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
                check(enabled, "developer_setting") to null
            }
            "maliciousAccessibility" -> {
                // A null setting becomes an empty string before splitting.
                val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).orEmpty().split(*charArrayOf())
                val configured = patterns(rule)
                if (configured.isEmpty()) result("unknown", "service_signatures_missing") to null
                else check(enabled.any { service -> configured.any { it.equals(service, true) } }, "configured_service_match") to null
            }
            "douyinInstalled" -> check(!installed(context, "com.ss.android.ugc.aweme"), "douyin_install_state") to null
            "wechatInstalled" -> check(!installed(context, "com.tencent.mm"), "wechat_install_state") to null
            "vpnProxy" -> {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // These returns leave evaluate itself with an unknown result. They do not fall
                // through to the proxy checks.
                val network = manager.activeNetwork ?: return result("unknown", "no_active_network") to null
                val capabilities = manager.getNetworkCapabilities(network) ?: return result("unknown", "network_capabilities_unavailable") to null
                // JVM proxy system properties count as well as the platform's VPN transport and
                // default proxy.
                val propertyRisk = listOf("http.proxyHost", "https.proxyHost", "socksProxyHost").any { !System.getProperty(it).isNullOrBlank() }
                check(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || manager.defaultProxy != null || propertyRisk, "vpn_or_proxy") to null
            }
            "deviceModel" -> check(patterns(rule).any { wildcard("${Build.BRAND} ${Build.MODEL}", it) }, "configured_model_match") to null
            "androidVersion" -> Build.VERSION.RELEASE.substringBefore('.').toIntOrNull()?.let {
                // The major version is the text before the first dot, so "8.1.0" gives 8 and "13"
                // gives 13. Risk means below the minimum, which defaults to 8. A non-numeric
                // release gives unknown.
                check(it < rule.optInt("minimum", 8), "android_major") to null
            } ?: (result("unknown", "system_version_unknown") to null)
            "appVersion" -> check(154 < rule.optInt("minimum", 1), "version_code") to null
            "sim" -> sim(context) to null
            "geoCluster" -> geoCluster(context, rule)
            else -> result("unknown", "unsupported_rule") to null
        }
    } catch (_: SecurityException) {
        result("unknown", "permission_required") to null
    } catch (_: Exception) {
        result("unknown", "detection_unavailable") to null
    }

    private fun geoCluster(context: Context, rule: JSONObject): Pair<JSONObject, JSONObject?> {
        // Fine location permission is required. Coarse permission alone reports unknown.
        if (!permission(context, Manifest.permission.ACCESS_FINE_LOCATION)) return result("unknown", "location_permission_required") to null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is preferred when both providers are enabled.
        val provider = when {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> return result("unknown", "location_disabled") to null
        }
        val latch = CountDownLatch(1)
        var location: Location? = null
        val signal = CancellationSignal()
        // The callback runs on the main executor and may deliver null. If collect itself runs on
        // the main thread, the callback cannot run until the await below times out.
        LocationManagerCompat.getCurrentLocation(manager, provider, signal, ContextCompat.getMainExecutor(context)) {
            location = it
            latch.countDown()
        }
        // On timeout the request is cancelled. location then normally stays null and gives
        // location_unavailable.
        if (!latch.await(8, TimeUnit.SECONDS)) signal.cancel()
        val fix = location ?: return result("unknown", "location_unavailable") to null
        // A mock fix yields unknown rather than risk.
        if (fix.isFromMockProvider) return result("unknown", "mock_location") to null
        // Ages from 60 seconds in the future (clock skew) to 5 minutes old pass. The accuracy
        // limit is min(100, radiusMeters/2): radius 100 gives 50 m, and radius 300 gives min(100,
        // 150) = 100 m.
        val age = System.currentTimeMillis() - fix.time
        // Only recent fixes with an accuracy within half the configured radius are accepted.
        if (age !in -60_000L..300_000L || !fix.hasAccuracy() || fix.accuracy <= 0 || fix.accuracy > minOf(100f, rule.optInt("radiusMeters", 100) / 2f)) {
            return result("unknown", "location_not_precise_or_fresh") to null
        }
        // Only a successful fix returns a second element, and collect copies it into "location".
        return result("normal", "location_available") to JSONObject()
            .put("latitude", fix.latitude)
            .put("longitude", fix.longitude)
            .put("accuracyMeters", fix.accuracy)
            .put("observedAt", fix.time)
    }

    private fun sim(context: Context): JSONObject {
        // Without READ_PHONE_STATE the SIM check is unknown rather than risk.
        if (!permission(context, Manifest.permission.READ_PHONE_STATE)) return result("unknown", "phone_state_permission_required")
        // A null subscription list returns risk at once. An empty list reaches the check below
        // with hasPhysicalSim false and reports no_ready_physical_sim.
        val subscriptions = (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager).activeSubscriptionInfoList
            ?: return result("risk", "no_active_sim")
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val hasPhysicalSim = subscriptions.any { subscription ->
            val isEsim = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && subscription.isEmbedded
            // From API 26 the state is read per slot, and on older versions the device-wide SIM
            // state is used for every subscription.
            val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) telephony.getSimState(subscription.simSlotIndex) else telephony.simState
            !isEsim && state == TelephonyManager.SIM_STATE_READY
        }
        // Risk unless at least one non-embedded SIM is ready, so a device with only eSIMs counts
        // as risk.
        return check(!hasPhysicalSim, if (hasPhysicalSim) "physical_sim_ready" else "no_ready_physical_sim")
    }
}
