/*
 * Holds the current and legacy signer sets compared by verifyUpdateSigners.
 */
package com.evbetor.ugnix.data.update

data class AppUpdateSigners(
    val current: Set<String> = emptySet(),
    val legacy: Set<String> = emptySet(),
)
