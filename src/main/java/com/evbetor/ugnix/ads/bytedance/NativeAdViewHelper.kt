package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * The two outcomes of a feed or draw request, shared by its SDK listener, render callbacks and
 * timeout through the same settled flag and timeout job.
 */
internal object NativeAdViewHelper {
    /**
     * Settles the request as failed, unless it is already settled or its page or host is gone. An
     * SDK code, when given, is recorded with the SDK's own message.
     */
    fun fail(
        settled: Ref.BooleanRef,
        provider: ByteDanceAdProvider,
        activity: Activity,
        host: FrameLayout,
        valueTrace: AdValueTrace?,
        timeout: Ref.ObjectRef<Job?>,
        onLoadStateChanged: (AdLoadState) -> Unit,
        message: String,
        sdkCode: Int? = null,
        sdkMessage: String? = null,
    ) {
        if (settled.element || !provider.alive(activity) || host in provider.disposedHosts) return
        if (sdkCode == null) valueTrace?.failed(message) else recordMediationLoadFailure(valueTrace, sdkCode, sdkMessage)
        settled.element = true
        timeout.element?.cancel()
        provider.inlineCleanup.remove(host)?.invoke()
        onLoadStateChanged(AdLoadState.Failed(message))
    }

    /** The SDK may answer off the main thread, so the result is handled there. */
    fun loaded(
        provider: ByteDanceAdProvider,
        settled: Ref.BooleanRef,
        activity: Activity,
        host: FrameLayout,
        valueTrace: AdValueTrace?,
        width: Int,
        type: AdType,
        height: Int,
        timeout: Ref.ObjectRef<Job?>,
        onLoadStateChanged: (AdLoadState) -> Unit,
        ads: List<TTFeedAd>?,
    ) = provider.main(
        LoadedFeedAction(ads, settled, provider, activity, host, valueTrace, width, type, height, timeout, onLoadStateChanged)
    )
}
