package com.evbetor.ugnix.ads.bytedance

import android.content.Context
import android.util.Log
import kotlin.io.readText
import kotlin.io.use
import org.json.JSONObject

/**
 * Bundled GroMore configuration for [APP_ID]. A load or parse failure is logged and `null` is
 * returned, so the remote configuration is used instead.
 */
internal object CsjLocalConfig {
    const val APP_ID = "5891728"
    const val ASSET_PATH = "gromore/site_config_5891728"

    fun load(context: Context, appId: String): JSONObject? {
        // Only the bundled app ID has a config asset, so any other ID returns null.
        if (appId != APP_ID) return null
        return try {
            // Strips a leading byte order mark, which would otherwise come before the opening
            // brace and fail parsing.
            context.assets.open(ASSET_PATH).bufferedReader().use { JSONObject(it.readText().removePrefix("\uFEFF")) }
        } catch (e: Exception) {
            Log.w("CsjSdk", "Bundled GroMore config unavailable (${e.javaClass.simpleName}); using remote configuration")
            null
        }
    }
}
