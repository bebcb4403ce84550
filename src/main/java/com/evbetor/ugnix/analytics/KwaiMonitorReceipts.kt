/*
 * Exposes one Boolean claim(key) call, so a lambda can implement it.
 */
package com.evbetor.ugnix.analytics

fun interface KwaiMonitorReceipts {
    fun claim(key: String): Boolean
}
