/*
 * Bind result with success flag, message, and superior info defaulting to null.
 */
package com.evbetor.ugnix.data.model

data class BindSuperiorResponse(
    val success: Boolean,

    val message: String,

    val superior: SuperiorInfo? = null
)
