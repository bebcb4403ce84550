/*
 * Calls onReturn once when the owner resumes after a pause, then detaches itself; it registers on
 * construction, and onDestroy or close detach without calling back.
 */
package com.evbetor.ugnix.ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Notifies once when the host resumes after having been paused. */
internal class AdActivityReturnObserver(
    private val owner: LifecycleOwner,
    private val onReturn: () -> Unit,
) : DefaultLifecycleObserver {
    private var leftHost = false
    private var disposed = false

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        leftHost = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // A resume with no pause before it is ignored, including the catch-up resume sent when
        // registering on an already-resumed owner.
        if (disposed || !leftHost) return
        close()
        onReturn()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        close()
    }

    fun close() {
        if (disposed) return
        disposed = true
        owner.lifecycle.removeObserver(this)
    }
}
