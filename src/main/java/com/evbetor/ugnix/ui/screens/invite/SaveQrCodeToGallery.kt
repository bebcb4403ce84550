/*
 * Saves a bitmap to the gallery through QRCodeUtil, reports the outcome by toast, and clears the
 * shared saving flag however the save ends.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.evbetor.ugnix.utils.QRCodeUtil
import java.util.concurrent.CancellationException

internal suspend fun Context.saveQrCodeToGallery(
    bitmap: Bitmap,
    imageLabel: String,
    isPoster: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
) {
    try {
        // The name combines mode and current milliseconds, for example
        // invite_poster_1700000000000.jpg.
        val fileName = "invite_${if (isPoster.value) "poster" else "qrcode"}_${System.currentTimeMillis()}" +
            ".jpg"
        val saved = QRCodeUtil.saveQRCodeToGallery(this, bitmap, fileName)
        if (saved) {
            Toast.makeText(this, "${imageLabel}已保存到相册", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Toast.makeText(this, "保存失败: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        isSaving.value = false
    }
}
