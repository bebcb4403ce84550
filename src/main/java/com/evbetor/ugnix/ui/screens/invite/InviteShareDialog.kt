/*
 * A LaunchedEffect keyed on a retry counter builds the invite QR image inside a dialog. It fetches
 * the share stats from the view model, renders the QR code (on the poster when the poster has an
 * image) and stores the bitmap, the link and any error in remembered state that the dialog body
 * reads. The body shows the image first, then the error with a retry button, and otherwise a
 * spinner. The copy and save buttons are enabled from that same state. The helper actions and
 * contents receive the state holders themselves rather than their current values.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evbetor.ugnix.utils.generateQRCodeWithPoster
import java.util.concurrent.CancellationException

/**
 * The share dialog: the invite link as a QR code, drawn on the server's poster when it has one,
 * saved to the gallery or the link copied. Each opening (and each retry) refetches the stats, so
 * the link and poster are current; a failed poster offers a retry.
 */
@Composable
internal fun InviteShareDialog(viewModel: InviteViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val qrCodeBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val isPoster = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    val generatedLink = remember { mutableStateOf("") }
    val retryCount = remember { mutableIntStateOf(0) }
    val error = remember { mutableStateOf<String?>(null) }
    // Keying the effect on retryCount makes each increment cancel a running load and start a fresh
    // one; the first run starts when the dialog enters composition with the count at 0.
    LaunchedEffect(retryCount.intValue) {
        // Clearing the error lets the spinner show again during a retry, because the body falls
        // through to the spinner only when both the bitmap and the error are null.
        error.value = null
        try {
            val stats = viewModel.refreshShareStats()
            generatedLink.value = stats.inviteLink
            // A posterConfig whose image is blank counts as no poster, so the plain QR code is
            // drawn and isPoster stays false.
            val poster = stats.posterConfig?.takeIf { it.posterImage.isNotBlank() }
            // A null bitmap is turned into an exception, so it reaches the same error text and
            // retry button as a failed fetch.
            qrCodeBitmap.value = generateQRCodeWithPoster(context, stats.inviteLink, poster)
                ?: throw IllegalStateException("邀请二维码生成失败，请重试")
            isPoster.value = poster != null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // An exception without a message falls back to the generic poster-failure text.
            error.value = e.message ?: "邀请海报生成失败，请重试"
        }
    }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(20.dp), color = Color.White) {
            Column(Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("邀请好友", color = Color(0xFF333333), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                when {
                    qrCodeBitmap.value != null -> with(QrCodeImageContent(qrCodeBitmap, isPoster)) { invoke() }
                    error.value != null -> {
                        Text(error.value.orEmpty(), Modifier.padding(vertical = 16.dp), color = Color(0xFF999999), fontSize = 13.sp)
                        TextButton(onClick = { RetryCountIncrement(retryCount)() }) { Text("重试") }
                    }
                    else -> CircularProgressIndicator(Modifier.padding(24.dp), color = Color(0xFFFF6B35))
                }
                Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                    // Copy stays disabled until a load has stored a non-blank link; a later failed
                    // retry keeps the last link that was stored.
                    TextButton(onClick = { CopyLinkAction(context, generatedLink)() }, enabled = generatedLink.value.isNotBlank()) {
                        Text("复制链接", color = Color(0xFFFF6B35))
                    }
                    // Save needs a bitmap and is disabled while isSaving is true.
                    TextButton(
                        onClick = { SaveQrCodeAction(scope, qrCodeBitmap, isPoster, isSaving, context)() },
                        enabled = qrCodeBitmap.value != null && !isSaving.value,
                    ) {
                        with(SaveButtonContent(isSaving, isPoster)) { invoke() }
                    }
                }
            }
        }
    }
}
