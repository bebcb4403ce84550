/*
 * Starts a background save of the current share bitmap. It takes the bitmap and its mode label
 * from shared state, sets the saving flag, then launches the gallery save in the given scope.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.graphics.Bitmap

@Suppress("NOTHING_TO_INLINE")
internal class SaveQrCodeAction(
    private val scope: CoroutineScope,
    private val qrCodeBitmap: MutableState<Bitmap?>,
    private val isPoster: MutableState<Boolean>,
    private val isSaving: MutableState<Boolean>,
    private val context: Context,
) {
    internal operator fun invoke() {
        // With no bitmap yet, this returns without touching the saving flag.
        val bitmap = qrCodeBitmap.value ?: return
        val imageLabel = if (isPoster.value) "海报" else "二维码"
        isSaving.value = true
        scope.launch {
            context.saveQrCodeToGallery(bitmap, imageLabel, isPoster, isSaving)
        }
    }
}
