/*
 * Tears down a feed ad slot. It sets the shared disposed flag first, so any queued callback
 * actions become no-ops. It then unregisters the lifecycle callbacks, destroys the ad data and
 * loader, and empties the host.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.widget.FrameLayout
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdData
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class FeedAdReleaseAction(
    private val disposed: BooleanRef,
    private val lifecycle: ObjectRef<ActivityLifecycleCallbacks?>,
    private val nativeAd: ObjectRef<WMNativeAdData?>,
    private val loader: WMNativeAd,
    private val host: FrameLayout,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        disposed.element = true
        lifecycle.element?.let { activity.application.unregisterActivityLifecycleCallbacks(it) }
        // Clearing the refs makes a second call skip the unregister and the ad data destroy.
        lifecycle.element = null
        nativeAd.element?.destroy()
        nativeAd.element = null
        loader.destroy()
        host.removeAllViews()
    }
}
