package com.evbetor.ugnix.ads

import android.app.Activity
import com.evbetor.ugnix.data.auth.TokenStore
import java.security.MessageDigest

fun rewardPreparationKey(activity: Activity, target: String): String {
    // The token is hashed so the raw credential never appears in the key.
    val account = TokenStore.get(activity).orEmpty().let { token ->
        MessageDigest.getInstance("SHA-256")
            .digest(token.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
    // A missing token or OAID becomes an empty segment, so the key still has three colon-separated
    // parts.
    return "$account:${AdDeviceIdentity.oaid.orEmpty()}:$target"
}
