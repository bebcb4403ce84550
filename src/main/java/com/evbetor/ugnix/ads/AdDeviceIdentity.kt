package com.evbetor.ugnix.ads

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
}
