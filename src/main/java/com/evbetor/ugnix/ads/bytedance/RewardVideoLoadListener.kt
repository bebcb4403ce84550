package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * One reward video request's SDK listener. It hands on a single outcome: the ad once it is cached
 * (the SDK can only play it then), or the first failure. After cancel() it stays silent, and an ad
 * cached later is destroyed, since nothing will show it.
 */
internal class RewardVideoLoadListener(
    private val onFailed: (String) -> Unit,
    private val onLoaded: (TTRewardVideoAd) -> Unit,
) : TTAdNative.RewardVideoAdListener {
    private var settled = false

    fun cancel() {
        settled = true
    }

    fun fail(message: String) {
        if (settled) return
        settled = true
        onFailed(message)
    }

    override fun onError(code: Int, message: String?) = fail(message ?: "暂无广告，请重试")

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) = Unit

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        if (ad == null) return
        if (settled) {
            ad.mediationManager?.destroy()
            return
        }
        settled = true
        onLoaded(ad)
    }
}
