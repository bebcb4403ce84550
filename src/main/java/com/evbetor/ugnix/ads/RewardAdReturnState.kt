/*
 * Decides from lifecycle events whether the host screen has returned after other screens were
 * shown. Screens are compared by identity. Once disposed, start and resume events are ignored and
 * canReturn is always false.
 */
package com.evbetor.ugnix.ads

class RewardAdReturnState<T : Any>(private val host: T) {
    private val startedScreens = mutableSetOf<T>()
    private var disposed = false
    private var hostResumed = false
    private var sawSdkScreen = false

    fun started(screen: T) {
        if (disposed || screen === host) return
        startedScreens += screen
        sawSdkScreen = true
        hostResumed = false
    }

    fun resumed(screen: T) {
        if (disposed) return
        // A resume of any non-host screen clears hostResumed, even if the host was resumed before.
        hostResumed = screen === host
        if (screen !== host) {
            startedScreens += screen
            sawSdkScreen = true
        }
    }

    fun paused(screen: T) {
        if (screen === host) hostResumed = false
    }

    fun stopped(screen: T) {
        if (screen === host) hostResumed = false else startedScreens -= screen
    }

    fun destroyed(screen: T) {
        if (screen === host) close() else startedScreens -= screen
    }

    /**
     * Example: an SDK screen starts and then stops, and the host resumes with focus, so the result
     * is true. If the host resumes before any other screen is seen, sawSdkScreen is false, so the
     * result is false.
     */
    fun canReturn(hostFocused: Boolean) =
        !disposed && sawSdkScreen && startedScreens.isEmpty() && hostResumed && hostFocused

    fun close() {
        disposed = true
        startedScreens.clear()
    }
}
