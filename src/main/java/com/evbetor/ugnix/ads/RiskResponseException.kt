/*
 * IO error raised when the detection service returns a malformed response.
 */
package com.evbetor.ugnix.ads

import java.io.IOException

class RiskResponseException : IOException("检测服务响应格式异常")
