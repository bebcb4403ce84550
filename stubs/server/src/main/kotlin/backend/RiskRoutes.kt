// Stands in for the app's backend (stubs/server): device-risk policy and decisions, Shumeng/Aliyun evidence, analytics configs.
package backend

import com.google.gson.JsonObject

/**
 * The risk policy comes from the seed. A decision reads the evidence the app sends: every enabled
 * detection rule whose signal reports "risk" is a hit, and a hit whose rule mode is "block_app"
 * refuses app entry ("block_ad" refuses ad preflights too). An allowed preflight issues a report id
 * that activating a reward session must present.
 */
object RiskRoutes {
    private class Report(val id: String, val userId: String?, val sessionId: String?, val display: Boolean, val at: Long)

    private fun reports(state: State) = state.table("riskReports") { HashMap<String, Report>() }
    private fun aliyun(state: State) = state.table("aliyunChecks") { HashMap<String, String?>() }

    private fun risk(data: Any?) = mapOf("code" to 0, "message" to "ok", "data" to data)

    private fun policy(state: State): JsonObject = state.cfg("risk.policy").asJsonObject

    private fun decide(c: Call, blockingModes: Set<String>, display: Boolean): Map<String, Any?> {
        val policy = policy(c.state)
        val evidence = c.json
        if (evidence.get("configVersion")?.asInt != policy.get("version").asInt) return mapOf("allowed" to false, "reason" to "risk_config_changed")
        val signals = evidence.getAsJsonObject("signals") ?: JsonObject()
        val hits = mutableListOf<Map<String, Any?>>()
        if (!policy.get("exempt").asBoolean) policy.getAsJsonArray("detection").objects().filter { it.get("enabled").asBoolean }.forEach { rule ->
            val key = rule.get("key").asString
            val signal = signals.getAsJsonObject(key) ?: return@forEach
            if (signal.get("state").strOrNull() == "risk") {
                hits += mapOf("key" to key, "mode" to rule.get("mode").asString, "state" to "risk", "detail" to signal.get("detail").strOrNull())
            }
        }
        val aliyunPolicy = policy.getAsJsonObject("aliyun")
        if (aliyunPolicy.get("enabled").asBoolean && c.userOrNull != null) {
            val status = evidence.get("aliyunRiskCheckId").strOrNull()?.let { aliyun(c.state)[it] }
            if (status != "token_10000") hits += mapOf("key" to "aliyun", "mode" to aliyunPolicy.get("mode").asString, "state" to "unknown", "detail" to (status ?: "check_missing"))
        }
        if (hits.any { it["mode"] in blockingModes }) return mapOf("allowed" to false, "reason" to "device_risk", "hits" to hits)
        val report = Report(c.state.nextId("rr"), c.userOrNull?.id, evidence.get("sessionId").strOrNull(), display, c.state.now())
        reports(c.state)[report.id] = report
        return mapOf("allowed" to true, "reportId" to report.id, "hits" to hits)
    }

    /** Checks the report a session activation presents; the reasons are those the app retries on. */
    fun consumeReport(state: State, user: User, id: String?, sessionId: String) {
        val report = id?.let { reports(state)[it] } ?: throw ApiError(409, "设备检测报告缺失，请重试", "device_report_missing")
        if (report.userId != user.id || report.display || (report.sessionId != null && report.sessionId != sessionId)) {
            throw ApiError(409, "设备检测报告不匹配，请重试", "device_report_binding_mismatch")
        }
        if (state.now() - report.at > state.cfg("risk.reportTtlSeconds").asLong * 1000) throw ApiError(409, "设备检测报告已过期，请重试", "device_report_expired")
    }

    /** A stopped account (seed `risk.bannedAccounts`: WeChat openid → message) is refused on every call its token makes. */
    fun refuseBanned(c: Call) {
        val message = c.userOrNull?.openId?.let { c.state.cfg("risk.bannedAccounts").asJsonObject.get(it) } ?: return
        throw ApiError(403, message.asString, "account_banned", "ACCOUNT_BANNED")
    }

    /** An account whose reward ads are blocked (seed `risk.rewardAdBlockedOpenids`) is refused where one is asked for. */
    fun refuseRewardAd(state: State, user: User) {
        if (state.cfg("risk.rewardAdBlockedOpenids").asJsonArray.any { it.asString == user.openId }) {
            throw ApiError(403, "广告播放异常，请稍后再试", "rewarded_ad_blocked", "REWARDED_AD_BLOCKED")
        }
    }

    fun install(r: Router) {
        r.get("api/ad/risk/app-config", auth = false) { c -> c.token?.let { c.user }; risk(policy(c.state)) }
        r.get("api/ad/risk/ad-config", auth = false) { c -> c.token?.let { c.user }; risk(policy(c.state)) }
        r.get("api/ad/risk/config") { c -> risk(policy(c.state)) }
        r.post("api/ad/risk/app-entry", auth = false) { c -> c.token?.let { c.user }; risk(decide(c, setOf("block_app"), false)) }
        r.post("api/ad/risk/preflight") { c -> refuseRewardAd(c.state, c.user); risk(decide(c, setOf("block_app", "block_ad"), false)) }
        r.post("api/ad/risk/ad-preflight", auth = false) { c -> c.token?.let { c.user }; risk(decide(c, setOf("block_app", "block_ad"), true)) }
        r.post("api/ad/risk/aliyun/challenge") { c ->
            val cfg = policy(c.state).getAsJsonObject("aliyun")
            if (!cfg.get("enabled").asBoolean) return@post risk(mapOf("enabled" to false))
            val id = c.state.nextId("ali")
            aliyun(c.state)[id] = null
            risk(mapOf("enabled" to true, "id" to id, "status" to "pending", "scope" to c.str("scope"), "tokenRequired" to cfg.get("tokenRequired").asBoolean,
                "androidAppKey" to cfg.get("androidAppKey").asString, "bizId" to "biz-$id"))
        }
        r.post("api/ad/risk/aliyun/result") { c ->
            val id = c.requireStr("id")
            if (id !in aliyun(c.state)) throw ApiError(404, "检测单不存在", "check_not_found")
            val status = c.requireStr("sdkStatus")
            aliyun(c.state)[id] = if (status == "token_10000" && c.str("deviceToken").isNullOrBlank()) "token_missing" else status
            risk(mapOf("accepted" to true, "status" to aliyun(c.state)[id]))
        }
        r.post("api/shumeng/device", auth = false) { c ->
            val id = c.requireStr("deviceId")
            if (!id.matches(Regex("[A-Za-z0-9_+/=-]{8,512}")) || id.all { it == '0' }) throw ApiError(400, "数盟设备标识无效", "invalid_device_id")
            c.state.table("shumengDevices") { HashMap<String, String>() }[c.userOrNull?.id ?: (c.header("X-Ad-Device-ID") ?: "anonymous")] = id
            envelope(mapOf("accepted" to true))
        }
        r.get("api/oceanengine/config", auth = false) { c -> c.state.cfg("analytics.oceanengine").plain() }
        r.get("api/kwai-monitor/config", auth = false) { c -> c.state.cfg("analytics.kwaiMonitor").plain() }
        r.get("api/solarengine/config", auth = false) { c -> c.state.cfg("analytics.solarengine").plain() }
        r.get("api/datanexus/config", auth = false) { c -> c.state.cfg("analytics.datanexus").map() + ("userUniqueId" to c.userOrNull?.id.orEmpty()) }
    }
}
