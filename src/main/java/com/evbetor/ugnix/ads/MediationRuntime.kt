/*
 * Sends both claim overloads to one process-wide MediationIdentity, so all claims share its
 * first-pair check.
 */
package com.evbetor.ugnix.ads

internal object MediationRuntime {
    private val identity = MediationIdentity()

    fun claim(config: AdConfigData) = identity.claim(config.platform, config.appId)
    fun claim(platform: AdPlatform, appId: String) = identity.claim(platform, appId)
}
