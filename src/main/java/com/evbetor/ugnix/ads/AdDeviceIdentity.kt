package com.evbetor.ugnix.ads

import android.content.Context
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** In-memory holder for the consented OAID. */
object AdDeviceIdentity {
    @Volatile
    var oaid: String? = null
        private set

    fun update(consentedOaid: String?) {
        // Blank values and values over 128 characters clear the holder.
        oaid = consentedOaid?.trim()?.takeIf { it.isNotEmpty() && it.length <= 128 }
    }
    fun revokeConsent() { oaid = null }

    /**
     * Asks the device's OAID service once consent is given. Only the implementations that
     * OaidProviderPolicy lists are trusted; a failed or refused lookup leaves the holder empty.
     */
    suspend fun fetchOaid(context: Context): String? {
        val service = DeviceID.with(context)
        if (!OaidProviderPolicy.accepts(service.javaClass.name) || !service.supported()) return null
        val value = suspendCancellableCoroutine<String?> { continuation ->
            service.doGet(object : IGetter {
                override fun onOAIDGetComplete(result: String) { if (continuation.isActive) continuation.resume(result) }
                override fun onOAIDGetError(error: Exception) { if (continuation.isActive) continuation.resume(null) }
            })
        }
        update(value)
        return oaid
    }
}
