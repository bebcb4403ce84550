/*
 * Reports mediation ad load outcomes to an optional value trace. On success, up to twelve
 * load-info entries from a lazily supplied manager become issues under "load_ready". On failure,
 * the code and message are sent under "load_failed". Both functions return quietly when no trace
 * is given.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.evbetor.ugnix.ads.AdLoadIssue
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.adLoadDiagnostics

/**
 * 广告加载成功时的诊断采集点：从穿山甲 manager 取前 12 条加载信息，映射成 [AdLoadIssue] 后随 "load_ready" 事件上报。
 * 取数失败时按空列表处理，不阻断上报。
 */
internal fun recordMediationLoadReady(
    valueTrace: AdValueTrace?,
    manager: () -> MediationBaseManager?,
) {
    // Checked before the manager supplier is invoked, so no manager lookup happens without a
    // trace.
    val trace = valueTrace ?: return
    val loadInfoList = runCatching {
        manager()?.adLoadInfo.orEmpty().take(12).map {
            AdLoadIssue(
                it.adnName.orEmpty(),
                it.mediationRit.orEmpty(),
                it.adType.orEmpty(),
                it.errCode.toString(),
                it.errMsg.orEmpty(),
            )
        }
    }.getOrDefault(emptyList())
    // load_ready 阶段不提供 ecpm 信息，只上报加载信息列表。
    trace.emit(
        "load_ready",
        { null },
        adLoadDiagnostics(
            issues = loadInfoList,
        ),
    )
}

/**
 * 广告加载失败时的诊断采集点：记录错误码与错误信息。
 */
internal fun recordMediationLoadFailure(valueTrace: AdValueTrace?, code: Int, message: String?) {
    val trace = valueTrace ?: return
    trace.emit(
        "load_failed",
        { null },
        adLoadDiagnostics(
            code = code,
            message = message,
        ),
    )
}
