/*
 * Abstracts the analytics SDK; initialize reports its outcome through callbacks.
 */
package com.evbetor.ugnix.analytics

interface DataNexusSdk {
    fun initialize(config: DataNexusConfig, success: () -> Unit, failure: (String) -> Unit)
    fun identify(userId: String)
    fun start()
    fun report(event: DataNexusEvent)
}
