package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Settles a banner request as failed: the host is emptied, its ad released and unregistered. A
 * request already settled, or whose page or host is gone, is left alone.
 */
internal object BannerLoadFailure {
    fun fail(
        stopped: Ref.BooleanRef,
        provider: ByteDanceAdProvider,
        activity: Activity,
        host: FrameLayout,
        placementId: String,
        valueTrace: AdValueTrace?,
        timeout: Ref.ObjectRef<Job?>,
        onLoadStateChanged: (AdLoadState) -> Unit,
        message: String,
        sdkCode: Int? = null,
        sdkMessage: String? = null,
    ) {
        if (stopped.element || !provider.alive(activity) || host in provider.disposedHosts) return
        Log.w("AdBanner", "Banner failed placement=$placementId message=$message")
        if (sdkCode == null) valueTrace?.failed(message) else recordMediationLoadFailure(valueTrace, sdkCode, sdkMessage)
        stopped.element = true
        timeout.element?.cancel()
        host.removeAllViews()
        provider.inlineCleanup.remove(host)?.invoke()
        AdDisplayCoordinator.unregister(host)
        onLoadStateChanged(AdLoadState.Failed(message))
    }
}
