/*
 * Disposes an inline ad by cancelling its observing job, destroying and clearing the shared
 * provider reference, then emptying the container.
 */
package com.evbetor.ugnix.ads.manager

import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class CreateInlineDisposer(
    private val observeJob: Job,
    private val provider: Ref.ObjectRef<AdProvider?>,
    private val container: FrameLayout
) : () -> Unit {
    override fun invoke() {
        observeJob.cancel()
        provider.element?.destroy()
        // Nulling the shared reference keeps a second call from destroying the provider again.
        provider.element = null
        container.removeAllViews()
    }
}
