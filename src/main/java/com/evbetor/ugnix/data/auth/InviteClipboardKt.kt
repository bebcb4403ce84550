/*
 * Turns clipboard or typed text into an invitation code, marking codes from a recognized link as
 * automatic and a bare eight-digit number as needing user confirmation.
 */
package com.evbetor.ugnix.data.auth

internal fun invitationFromClipboard(text: String?): ClipboardInvitation? {
    if (text == null || text.length > 2048) return null
    val trimmed = text.trim()
    inviteCodeFromUrl(trimmed)?.let { return ClipboardInvitation(it, automatic = true) }
    Regex("").matchEntire(trimmed)?.let {
        return ClipboardInvitation(it.groupValues[1], automatic = true)
    }
    if (Regex("[0-9]{8}").matches(trimmed)) return ClipboardInvitation(trimmed, false)
    return null
}

/** 优先采用识别出的邀请码，否则只接受不超过 8 位的纯数字输入。 */
fun invitationInput(text: String): String? {
    invitationFromClipboard(text)?.let { return it.code }
    val trimmed = text.trim()
    // A value like "123" is kept here while "12a" is rejected, which lets a partly typed code
    // stand.
    return trimmed.takeIf { it.length <= 8 && it.all { c -> c in '0'..'9' } }
}
