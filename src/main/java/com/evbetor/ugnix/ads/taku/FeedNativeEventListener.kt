/*
 * Forwards native feed ad impressions and clicks as show and click trace events by wrapping each
 * in an action run through provider.main. It carries no disposed flag, so these events are
 * reported without any teardown check.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.evbetor.ugnix.ads.AdValueTrace

internal class FeedNativeEventListener(
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
) : ATNativeEventListener {

    override fun onAdImpressed(view: ATNativeAdView?, info: ATAdInfo?) {
        provider.main(FeedImpressedAction(provider, trace, info))
    }

    override fun onAdClicked(view: ATNativeAdView?, info: ATAdInfo?) {
        provider.main(FeedClickedAction(provider, trace, info))
    }

    /**
     * The video start, end and progress callbacks are ignored and produce no events.
     */
    override fun onAdVideoStart(view: ATNativeAdView?) = Unit

    override fun onAdVideoEnd(view: ATNativeAdView?) = Unit

    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) = Unit
}
