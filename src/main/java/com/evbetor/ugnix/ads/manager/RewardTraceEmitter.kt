/*
 * Adapts diagnostics to an action-and-metadata callback, passing null as the middle argument; when
 * diagnostics is null, calls do nothing.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.AdValueTrace

/** 把动作与元数据转发给诊断追踪。 */
internal class RewardTraceEmitter(
    private val diagnostics: AdValueTrace?,
) : (String, Map<String, String>) -> Unit {
    override fun invoke(
        action: String,
        metadata: Map<String, String>,
    ) {
        diagnostics?.emitCaptured(action, null, metadata)
    }
}
