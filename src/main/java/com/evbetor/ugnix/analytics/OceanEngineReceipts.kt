/*
 * Contract for claiming a string key and marking it failed.
 */
package com.evbetor.ugnix.analytics

internal interface OceanEngineReceipts {
    fun claim(key: String): Boolean
    fun failed(key: String)
}
