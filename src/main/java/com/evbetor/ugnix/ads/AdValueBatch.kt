/*
 * Wraps a required list of AdValueEvent records, which may still be empty.
 */
package com.evbetor.ugnix.ads

data class AdValueBatch(
    val events: List<AdValueEvent>
)
