/*
 * Returns a click handler that copies the superior's contact to the clipboard and then shows a
 * short confirmation toast.
 */
package com.evbetor.ugnix.ui.screens.promotion

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.evbetor.ugnix.data.model.SuperiorInfo

internal fun copyContactAction(
    context: Context,
    superior: SuperiorInfo,
): () -> Unit = {
    val clipboard = context.getSystemService(ClipboardManager::class.java) as ClipboardManager
    val clip = ClipData.newPlainText("contact", superior.contact!!)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(context, "已复制联系方式", Toast.LENGTH_SHORT).show()
}
