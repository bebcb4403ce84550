/*
 * Holds one activity id, which defaults to empty when no value is given.
 */
package com.evbetor.ugnix.data.model

data class JutuikeActivity(
    val actId: String = ""
)
