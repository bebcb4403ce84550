/*
 * Holds a package id, config version and request id for one request.
 */
package com.evbetor.ugnix.cleancard

data class CleanCardRequest(
    val packageId: String,
    val configVersion: Int,
    val requestId: String,
)
