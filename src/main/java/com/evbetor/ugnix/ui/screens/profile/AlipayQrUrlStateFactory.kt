package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Creates local state for selected Alipay QR image URL. */
internal object AlipayQrUrlStateFactory : () -> MutableState<String?> {
    /**
     * Null means no QR image has been picked yet.
     */
    override fun invoke(): MutableState<String?> = mutableStateOf(null)
}
