/*
 * Draws the shared share bitmap as a full-width image in a column. The accessibility description
 * and padding switch between poster mode and QR code mode, and the height follows from the
 * bitmap's own proportions.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Suppress("NOTHING_TO_INLINE")
internal class QrCodeImageContent(
    private val qrCodeBitmap: MutableState<Bitmap?>,
    private val isPoster: MutableState<Boolean>,
) {
    @Composable
    internal operator fun ColumnScope.invoke() {
        // Callers must invoke this only once the bitmap state is non-null, because !! throws
        // otherwise.
        val bitmap = qrCodeBitmap.value!!
        // The aspect ratio is width over height: a 1080×1920 poster gives 0.5625 and a square code
        // gives 1. Fit keeps the whole bitmap visible. Posters get no padding, while QR codes keep
        // a 12 dp margin.
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = if (isPoster.value) "邀请海报" else "邀请二维码",
            modifier = Modifier
                .fillMaxWidth()
                .padding(if (isPoster.value) 0.dp else 12.dp)
                .aspectRatio(
                    (qrCodeBitmap.value!!.width.toFloat() / qrCodeBitmap.value!!.height.toFloat()).toFloat(),
                )
                .testTag("invite-share-image"),
            contentScale = ContentScale.Fit,
        )
    }
}
