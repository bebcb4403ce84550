/*
 * Analytics SDK boundary; initialize reports an Int result through its completion callback.
 */
package com.evbetor.ugnix.analytics

internal interface SolarSdk {
    fun initialize(config: SolarEngineSettings, completed: (Int) -> Unit)
    fun account(id: String?)
    fun login()
    fun register()
    fun purchase(event: SolarPurchase)
    fun ad(event: SolarAd)
}
