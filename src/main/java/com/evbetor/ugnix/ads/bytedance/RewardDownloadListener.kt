/*
 * Decorates an optional SDK download listener, forwarding every callback to it unchanged. Before
 * forwarding active, paused, finished and installed events, it tells completion that a task has
 * started. Idle and failed events only forward.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.evbetor.ugnix.ads.RewardCompletion

class RewardDownloadListener(
    private val downloads: TTAppDownloadListener?,
    private val completion: RewardCompletion
) : TTAppDownloadListener {
    override fun onIdle() { downloads?.onIdle() }

    /**
     * Each progress callback repeats taskStarted, so completion must tolerate being told more than
     * once.
     */
    override fun onDownloadActive(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) {
        completion.taskStarted()
        downloads?.onDownloadActive(totalBytes, currentBytes, fileName, appName)
    }

    override fun onDownloadPaused(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) {
        completion.taskStarted()
        downloads?.onDownloadPaused(totalBytes, currentBytes, fileName, appName)
    }

    /**
     * A failed download does not count as a started task here.
     */
    override fun onDownloadFailed(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) {
        downloads?.onDownloadFailed(totalBytes, currentBytes, fileName, appName)
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        completion.taskStarted()
        downloads?.onDownloadFinished(totalBytes, fileName, appName)
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        completion.taskStarted()
        downloads?.onInstalled(fileName, appName)
    }
}
