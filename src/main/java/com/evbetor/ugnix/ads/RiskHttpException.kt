/*
 * IO error carrying the HTTP status of a failed detection-service request.
 */
package com.evbetor.ugnix.ads

import java.io.IOException

class RiskHttpException(val status: Int) : IOException("检测服务请求失败（HTTP $status）")
