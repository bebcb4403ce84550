/*
 * Copies the invite code to the system clipboard as plain text labelled invite_code, then shows a
 * short toast.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal class InviteCodeCopyAction(
    private val context: Context,
    private val inviteCode: String,
) : () -> Unit {
    override operator fun invoke() {
        // "clipboard" is the service name that returns the ClipboardManager.
        val clipboard = context.getSystemService("clipboard") as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", inviteCode))
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
