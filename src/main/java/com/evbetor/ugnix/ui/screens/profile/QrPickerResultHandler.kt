package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.runtime.MutableState

/** Stores the picked Alipay QR image URL in the screen state. */
internal class QrPickerResultHandler(
    private val alipayQrUrl: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(url: String) {
        // Each pick replaces any earlier URL, so the last pick wins.
        alipayQrUrl.value = url
    }
}
