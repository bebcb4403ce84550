/*
 * Places an express ad's rendered view into the host and reports success, unless disposed.
 */
package com.evbetor.ugnix.ads.tobid

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdLoadState
import kotlin.jvm.internal.Ref.BooleanRef

internal class RenderSuccessAction(
    private val disposed: BooleanRef,
    private val view: View?,
    private val host: FrameLayout,
    private val loaded: BooleanRef,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (disposed.element) return
        // A null view ends here without any state change, so loaded stays as it was.
        view ?: return
        // Detach the rendered view from any previous parent before placing it in the host.
        (view.parent as? ViewGroup)?.removeView(view)
        // Clears the host so only the rendered view is shown.
        host.removeAllViews()
        host.addView(view)
        loaded.element = true
        onLoadStateChanged(AdLoadState.Success)
    }
}
