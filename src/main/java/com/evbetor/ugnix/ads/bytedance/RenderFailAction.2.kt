package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.widget.FrameLayout

import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace

import kotlin.jvm.internal.Ref

/**
 * Main-thread half of a failed express render. The load failure is reported with the SDK's message
 * text, which can be null.
 */
internal class RenderFailAction(
    private val code: Int,
    private val message: String?,
    private val settled: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val host: FrameLayout,
    private val valueTrace: AdValueTrace?,
    private val timeout: Ref.ObjectRef<kotlinx.coroutines.Job?>,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        reportLoadFailure(
            settled,
            provider,
            activity,
            host,
            valueTrace,
            timeout,
            onLoadStateChanged,
            message
        )
    }
}
