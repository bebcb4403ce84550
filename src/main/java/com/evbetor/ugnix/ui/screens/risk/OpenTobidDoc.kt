/*
 * Opens a fixed documentation link through the given UriHandler each time it is invoked.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.ui.platform.UriHandler

internal class OpenTobidDoc(
    private val uriHandler: UriHandler,
) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri("https://doc.sigmob.com/tobid/260/")
    }
}
