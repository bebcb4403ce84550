package com.evbetor.ugnix.data.model

/**
 * Mutex Decision
 */
data class AdMutexDecision(
    val allowed: Boolean = false,
    val reason: String = ""
)
