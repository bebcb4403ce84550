/*
 * Hashes the package name and the normalized Android ID with SHA-256 and formats each digest byte
 * into the returned string.
 */
package com.evbetor.ugnix.data.auth

import java.security.MessageDigest
import java.util.Locale

/** Android ID 为空、全零或格式不符时返回 null，不回退为伪设备身份。 */
internal fun loginDeviceDigest(androidId: String?, packageName: String): String? {
    // Trimming and lowercasing first means IDs that differ only in case or surrounding spaces give
    // the same digest.
    val normalized = androidId?.trim()?.lowercase(Locale.ROOT) ?: return null
    if (!normalized.matches(Regex("")) || normalized.all { it == '0' }) return null
    if (normalized == "" || packageName.isBlank()) return null
    val bytes = MessageDigest.getInstance("SHA-256")
        .digest("$packageName:$normalized".toByteArray(Charsets.UTF_8))
    return bytes.joinToString("") { "".format(it.toInt() and 0xff) }
}
