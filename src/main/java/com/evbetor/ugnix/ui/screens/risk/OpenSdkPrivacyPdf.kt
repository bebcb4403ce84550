/*
 * Opens a fixed PDF link through the given UriHandler each time it is invoked.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.ui.platform.UriHandler

internal class OpenSdkPrivacyPdf(
    private val uriHandler: UriHandler,
) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri("https://m.admate.cn/assets/SDK用户隐私政策.pdf")
    }
}
