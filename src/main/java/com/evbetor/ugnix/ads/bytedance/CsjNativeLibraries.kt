/*
 * Loads two native libraries at most once per instance, under a lock, and wraps any LinkageError
 * in an IllegalStateException that keeps the cause.
 */
package com.evbetor.ugnix.ads.bytedance

internal class CsjNativeLibraries(
    private val loadLibrary: (String) -> Unit = System::loadLibrary,
) {
    private var loaded = false

    @Synchronized
    fun ensureLoaded() {
        if (loaded) return

        try {
            loadLibrary("pangleflipped")
            loadLibrary("tobEmbedEncrypt")
            // Set only after both loads succeed, so a failed attempt is retried on the next call.
            loaded = true
        } catch (exception: LinkageError) {
            throw IllegalStateException("广告组件与当前安装包不兼容，请更新应用后重试", exception)
        }
    }
}
