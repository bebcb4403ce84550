/*
 * Gates a login call on ad consent and device identity. Consent is checked before and after
 * reading the Android digest and OAID, cancellation is honoured after the suspending OAID fetch,
 * and authorize runs only when a digest or a non-blank OAID is available.
 */
package com.evbetor.ugnix.data.auth

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun <T> withLoginDeviceIdentity(
    consentAccepted: () -> Boolean,
    readAndroidDigest: () -> String?,
    fetchOaid: suspend () -> String?,
    authorize: suspend () -> T,
): T {
    /*
     * 用户可能在异步厂商读取完成前撤回同意；登录请求必须以最新广告同意状态
     * 为准，不能继续使用进程缓存中的摘要。
     */
    if (!consentAccepted()) throw WechatAuthException("")

    val androidDigest = readAndroidDigest()
    val oaid = fetchOaid()

    // 厂商读取是挂起点；抽象协作取消信号不得被吞成登录设备不可用。
    currentCoroutineContext().ensureActive()

    // 撤回同意的优先级固定高于设备身份可用性，绝不采集或尝试绑定设备。
    if (!consentAccepted()) throw WechatAuthException("")
    if (androidDigest == null && oaid.isNullOrBlank()) {
        // 摘要与 OAID 都不可用时再读取一次摘要，仍无则无法登录。
        if (readAndroidDigest() == null) throw LoginDeviceUnavailableException()
    }

    return authorize()
}
