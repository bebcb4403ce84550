/*
 * Handles the SDK dislike dialog: picking any reason hands the close action to provider.main,
 * while showing or cancelling the dialog does nothing.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTAdDislike

internal class DislikeCallback(private val provider: ByteDanceAdProvider, private val close: () -> Unit) : TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(position: Int, value: String?, enforce: Boolean) { provider.main(close) }
    override fun onShow() {}
    override fun onCancel() {}
}
