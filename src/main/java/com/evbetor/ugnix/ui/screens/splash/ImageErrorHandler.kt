/*
 * A Coil error callback whose only effect is to set the shared imageFailed flag to true for its
 * readers.
 */
package com.evbetor.ugnix.ui.screens.splash

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

private class ImageErrorHandler(
    private val imageFailed: MutableState<Boolean>
) : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(it: AsyncImagePainter.State.Error) {
        imageFailed.value = true
    }
}
