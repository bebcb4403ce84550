/*
 * Holds a single eventId field, which can be left out at construction because it has a default.
 */
package com.evbetor.ugnix.ads

data class AdValueRejection(val eventId: String = "")
