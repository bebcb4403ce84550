/*
 * Checks identifier and key formats, and allows a query only when every flag passes and enough
 * time has elapsed.
 */
package com.evbetor.ugnix.risk

/**
 * Null, malformed or all-'0' ids such as "00000000" yield false.
 */
fun validShumengId(value: String?) =
    value?.takeIf { it.matches(Regex("[A-Za-z0-9_+/=-]{8,512}")) }?.any { it != '0' } == true

fun validShumengApiKey(value: String) =
    value.matches(Regex("11[A-Za-z0-9]{40}"))

fun shouldQueryShumeng(
    enabled: Boolean,
    consented: Boolean,
    mainProcess: Boolean,
    pending: Boolean,
    now: Long,
    lastRequest: Long?,
    intervalMs: Long,
) = enabled && consented && mainProcess && !pending &&
    (lastRequest == null || now - lastRequest >= intervalMs.coerceAtLeast(5_000))
