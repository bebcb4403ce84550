/*
 * Copies the invite link held in shared Compose state to the system clipboard as plain text, then
 * shows a short toast; the state is read at call time, so the latest link is copied.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE")
internal class CopyLinkAction(
    private val context: Context,
    private val generatedLink: MutableState<String>,
) {
    internal operator fun invoke() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("invite_link", generatedLink.value))
        Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show()
    }
}
