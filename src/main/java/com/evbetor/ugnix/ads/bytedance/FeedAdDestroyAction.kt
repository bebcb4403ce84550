/*
 * Wraps a feed ad's destroy call as a no-argument function.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTFeedAd

internal class FeedAdDestroyAction(private val ad: TTFeedAd) : () -> Unit {
    override fun invoke() = ad.destroy()
}
