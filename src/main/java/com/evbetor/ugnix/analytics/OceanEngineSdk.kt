/*
 * Analytics SDK calls; initialize reports through success or failure callbacks and returns whether
 * it started.
 */
package com.evbetor.ugnix.analytics

internal interface OceanEngineSdk {
    fun initialize(
        config: OceanEngineConfig,
        success: () -> Unit,
        failure: (Int) -> Unit,
    ): Boolean

    fun login()

    fun register()

    fun purchase(purchase: OceanEnginePurchase)
}
