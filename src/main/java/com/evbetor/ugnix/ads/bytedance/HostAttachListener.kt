/*
 * When a host view leaves the window, releases its inline ad unless retainUntilRelease keeps it
 * until an explicit release.
 */
package com.evbetor.ugnix.ads.bytedance

import android.view.View

import com.evbetor.ugnix.ads.AdDisplayCoordinator

internal class HostAttachListener(
    private val retainUntilRelease: Boolean,
    private val provider: ByteDanceAdProvider
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(host: View) = Unit
    override fun onViewDetachedFromWindow(host: View) {
        if (!retainUntilRelease) {
            // Recording the host as disposed makes pending load and render callbacks skip it
            // instead of attaching.
            provider.disposedHosts.add(host)
            provider.inlineCleanup.remove(host)?.invoke()
            AdDisplayCoordinator.unregister(host)
        }
    }

}
