/*
 * Listens for an inline ad view being detached and runs the disposer registered for its container,
 * except for banners.
 */
package com.evbetor.ugnix.ads.manager

import android.view.View
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdType

internal class CreateInlineAttachListener(
    private val type: AdType,
    private val manager: AdManager,
    private val container: FrameLayout
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit
    override fun onViewDetachedFromWindow(v: View) {
        if (type != AdType.BANNER) {
            // Removing the entry before invoking it makes a repeated detach a no-op.
            manager.inlineDisposers.remove(container)?.invoke()
        }
    }
}
