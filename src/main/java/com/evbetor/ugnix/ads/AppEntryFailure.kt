/*
 * Turns an exception from the entry check into a user-facing Chinese message ending in a category
 * tag. Network and TLS failures are matched first, then the HTTP status carried by
 * RiskHttpException, then malformed responses, with a generic fallback.
 */
package com.evbetor.ugnix.ads

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

object AppEntryFailure {
    /**
     * Branch order matters because a subclass takes the first matching branch; for example,
     * SocketTimeoutException is an InterruptedIOException, so it maps to TIMEOUT.
     */
    fun message(error: Exception): String = when (error) {
        is UnknownHostException ->
            "无法解析服务域名。请切换网络后重新检测；若持续出现，请联系管理员检查接口域名解析。（DNS）"
        is SSLException ->
            "无法验证服务证书。请检查手机日期与时间是否自动同步；若仍失败，请联系管理员检查 HTTPS 证书。（TLS）"
        is InterruptedIOException ->
            "连接检测服务超时，请检查网络后重新检测。（TIMEOUT）"
        is ConnectException ->
            "无法连接服务器，请稍后重新检测；若持续出现，请联系管理员检查服务状态。（CONNECT）"
        is RiskHttpException -> when (error.status) {
            401 -> "登录状态已失效，请重新检测后登录。（HTTP 401）"
            403 -> "检测请求被服务器拒绝，请联系管理员核实。（HTTP 403）"
            404 -> "启动检测接口不存在，请联系管理员更新 API 或检查反向代理。（HTTP 404）"
            in 500..599 -> "检测服务暂时异常，请稍后重试；若持续出现，请联系管理员。（HTTP ${error.status}）"
            else -> "检测请求未完成，请稍后重新检测。（HTTP ${error.status}）"
        }
        is RiskResponseException ->
            "检测服务返回内容异常，请联系管理员检查 API 与反向代理。（RESPONSE）"
        else ->
            "设备检测暂未完成，请重新检测；若持续出现，请联系管理员。（CHECK）"
    }
}
