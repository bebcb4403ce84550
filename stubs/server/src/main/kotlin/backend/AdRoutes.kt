// Stands in for the app's backend (stubs/server): ad config, SDK options and the reward ad sessions behind every claim.
package backend

import com.google.gson.JsonObject
import java.time.Instant

/**
 * One reward ad session. Its life: created ("prepared") → activated by a device risk report
 * ("started"/"awaiting_sdk") → completed ("confirmed") or cancelled/rejected/expired. The engagement
 * route that owns it pays at most once, and only once it is confirmed.
 */
class AdSession(val id: String, val userId: String, var entryPoint: String, val callbackToken: String, val createdAt: Long, val expiresAt: Long) {
    var status = "created"
    var confirmationStatus = "prepared"
    var confirmationReason: String? = null
    var sdkRewardValid: Boolean? = null
    var riskReportId: String? = null
    /** What the session unlocks: a packet id, quiz reward id, check-in target, wheel or newcomer reward. */
    var target: String? = null
    var paid = false
    var payout: Any? = null
    val stages = mutableListOf<JsonObject>()
    var priceEvidence: JsonObject? = null
}

object AdRoutes {
    fun sessions(state: State) = state.table("adSessions") { LinkedHashMap<String, AdSession>() }
    private fun lastWatch(state: State) = state.table("lastRewardWatch") { HashMap<String, Long>() }

    fun nextWatchAt(state: State, user: User): Long =
        (lastWatch(state)[user.id] ?: 0L) + state.cfg("ad.rewardCooldownSeconds").asLong * 1000

    /** Opens a session for [entry], refusing past the daily watch limit, inside the cooldown between reward ads or when the account's reward ads are blocked. */
    fun open(state: State, user: User, entry: String, target: String? = null): AdSession {
        RiskRoutes.refuseRewardAd(state, user)
        val today = state.today()
        val watchedToday = sessions(state).values.count {
            it.userId == user.id && it.confirmationStatus == "confirmed" && Instant.ofEpochMilli(it.createdAt).atZone(CHINA).toLocalDate().toString() == today
        }
        if (watchedToday >= state.cfg("ad.dailyWatchLimit").asInt) {
            throw ApiError(429, "当日观看广告次数过多，请次日再看", "ad_daily_watch_limit")
        }
        val next = nextWatchAt(state, user)
        if (state.now() < next) {
            throw ApiError(429, "还需等待 ${(next - state.now() + 999) / 1000} 秒才能观看下一次广告", "ad_watch_cooldown",
                extra = mapOf("serverNow" to state.now(), "nextWatchAt" to next))
        }
        val now = state.now()
        val session = AdSession(state.nextId("ads"), user.id, entry, State.sha256("${user.id}:$now:${state.nextId("cb")}").take(32),
            now, now + state.cfg("ad.sessionTtlSeconds").asLong * 1000)
        session.target = target
        sessions(state)[session.id] = session
        return session
    }

    /**
     * A watched (confirmed) but unpaid session for the same thing is answered again instead of a new
     * ad; otherwise the prepared session the app names is taken over, or a new one opened.
     */
    fun openOrResume(state: State, user: User, entry: String, target: String, preparedId: String? = null): AdSession =
        sessions(state).values.firstOrNull { it.userId == user.id && it.entryPoint == entry && it.target == target && it.confirmationStatus == "confirmed" && !it.paid }
            ?: adopt(state, user, preparedId, entry, target)
            ?: open(state, user, entry, target)

    /** The session of this account, with expiry applied; another account's session is unknown (404). */
    fun find(state: State, user: User, id: String): AdSession {
        val s = sessions(state)[id]?.takeIf { it.userId == user.id } ?: throw ApiError(404, "广告会话不存在", "session_not_found")
        if (s.confirmationStatus in setOf("prepared", "awaiting_sdk") && state.now() >= s.expiresAt) {
            s.confirmationStatus = "expired"; s.status = "expired"
        }
        return s
    }

    /** Refuses a claim until its session is confirmed; 409 keeps the app polling, as it does for pending confirmations. */
    fun requireConfirmed(state: State, user: User, sessionId: String, entries: Set<String>, target: String?): AdSession {
        val s = find(state, user, sessionId)
        if (s.entryPoint !in entries || (target != null && s.target != target)) throw ApiError(400, "广告会话与奖励不匹配", "session_mismatch")
        when (s.confirmationStatus) {
            "confirmed" -> return s
            "prepared", "awaiting_sdk" -> throw ApiError(409, "广告奖励确认中，请稍候", "awaiting_confirmation")
            "cancelled" -> throw ApiError(410, "已取消本次广告，不发放奖励", "cancelled")
            "expired" -> throw ApiError(410, "广告任务已过期，请重新发起", "expired")
            else -> throw ApiError(410, "本次奖励校验未通过，请稍后重试", s.confirmationReason ?: "rejected")
        }
    }

    /** The chosen mediation's placement for [adType], as the app's AdConfig. */
    fun config(state: State, adType: String): Map<String, Any?>? {
        val mediation = state.settings.mediation
        val platform = state.cfg("ad.platforms.$mediation").asJsonObject
        val placement = platform.getAsJsonObject("placements").get(adType)?.asString ?: return null
        return mapOf("id" to "$mediation-$adType", "platform" to mediation, "adType" to adType, "appId" to platform.get("appId").asString,
            "placementId" to placement, "priority" to 10, "appKey" to platform.get("appKey")?.asString)
    }

    fun sdkOptions(state: State, user: User?): Map<String, Any?> {
        val options = state.cfg("ad.sdkOptions").map()
        @Suppress("UNCHECKED_CAST")
        (options["userInfo"] as? MutableMap<String, Any?>)?.put("userId", user?.id.orEmpty())
        return options
    }

    /** The app's RewardVerification for one session. */
    fun verification(state: State, s: AdSession): Map<String, Any?> {
        val user = state.users.getValue(s.userId)
        return mapOf(
            "sessionId" to s.id, "userId" to s.userId, "entryPoint" to s.entryPoint, "callbackToken" to s.callbackToken,
            "confirmationStatus" to s.confirmationStatus, "status" to s.status, "serverNow" to state.now(),
            "nextWatchAt" to nextWatchAt(state, user), "expiresAt" to s.expiresAt, "config" to config(state, "reward"),
            "loadAuthorized" to (s.status == "started"), "riskReportId" to s.riskReportId,
            "sdkReward" to s.stages.lastOrNull(), "sdkOptions" to sdkOptions(state, user),
            "sdkRewardValid" to s.sdkRewardValid, "confirmationReason" to s.confirmationReason,
        )
    }

    /** The RewardPreparation: an unbound session for [entry] that a later ad-session call may take over. */
    fun preparation(state: State, user: User, entry: String): Map<String, Any?> {
        if (entry !in setOf("red-packet", "quiz")) throw ApiError(400, "不支持的广告入口", "unknown_entry")
        val s = open(state, user, entry)
        return mapOf("verification" to verification(state, s), "config" to config(state, "reward"),
            "expiresInMillis" to (s.expiresAt - state.now()).coerceAtMost(90_000))
    }

    /** Takes over a prepared, unbound, still open session of this account for [entry], if the app names one. */
    private fun adopt(state: State, user: User, preparedId: String?, entry: String, target: String): AdSession? {
        val s = preparedId?.let { sessions(state)[it] } ?: return null
        if (s.userId != user.id || s.target != null || s.entryPoint != entry || state.now() >= s.expiresAt ||
            s.confirmationStatus !in setOf("prepared", "awaiting_sdk")) return null
        s.target = target
        return s
    }

    private fun requireToken(c: Call, s: AdSession) {
        if (c.str("callbackToken") != s.callbackToken) throw ApiError(403, "广告确认参数无效", "callback_token_mismatch")
    }

    fun install(r: Router) {
        r.get("api/ad/config", auth = false) { c ->
            val types = c.query["adType"]?.let { listOf(it) } ?: listOf("splash", "reward", "interstitial", "banner", "feed", "draw")
            types.mapNotNull { config(c.state, it) }
        }
        r.get("api/ad/sdk-options", auth = false) { c -> envelope(sdkOptions(c.state, c.userOrNull)) }
        r.get("api/ad/reward-watch-state") { c -> envelope(mapOf("serverNow" to c.state.now(), "nextWatchAt" to nextWatchAt(c.state, c.user))) }
        r.post("api/ad/session/prepare") { c ->
            envelope(preparation(c.state, c.user, c.str("entry") ?: c.query["entry"] ?: throw ApiError(400, "缺少参数 entry")))
        }
        r.get("api/ad/session/{id}") { c -> envelope(verification(c.state, find(c.state, c.user, c.param("id")))) }
        r.post("api/ad/session/{id}/activate") { c ->
            val s = find(c.state, c.user, c.param("id"))
            if (s.confirmationStatus !in setOf("prepared", "awaiting_sdk")) throw ApiError(409, "广告会话已失效，请重试", s.confirmationStatus)
            if (s.status != "started") {
                RiskRoutes.consumeReport(c.state, c.user, c.header("X-Ad-Risk-Report-ID"), s.id)
                s.riskReportId = c.header("X-Ad-Risk-Report-ID")
                s.status = "started"
                s.confirmationStatus = "awaiting_sdk"
            }
            envelope(verification(c.state, s))
        }
        r.post("api/ad/session/{id}/display-permit") { c ->
            val s = find(c.state, c.user, c.param("id"))
            requireToken(c, s)
            val networks = (c.json.getAsJsonArray("networks")?.map { it.asString }.orEmpty() + listOfNotNull(c.str("network")))
            val blocked = c.state.cfg("ad.blockedNetworks").asJsonArray.map { it.asString }
            val allowed = s.status == "started" && s.confirmationStatus == "awaiting_sdk" && networks.none { it in blocked }
            envelope(mapOf("allowed" to allowed, "policyVersion" to c.state.cfg("ad.permitPolicyVersion").asInt, "validForMillis" to 5_000))
        }
        r.post("api/ad/session/{id}/reward-stage") { c ->
            val s = find(c.state, c.user, c.param("id"))
            requireToken(c, s)
            if (s.status != "started") throw ApiError(400, "广告未开始播放", "not_started")
            c.json.getAsJsonObject("sdkReward")?.let { report ->
                if (s.stages.none { it.get("eventId") == report.get("eventId") }) s.stages += report
            }
            envelope(verification(c.state, s))
        }
        r.post("api/ad/session/{id}/complete") { c ->
            val s = find(c.state, c.user, c.param("id"))
            requireToken(c, s)
            if (s.status == "created") throw ApiError(400, "广告未激活，无法确认", "not_started")
            if (s.confirmationStatus == "awaiting_sdk") {
                c.json.getAsJsonObject("sdkReward")?.let { s.stages += it }
                s.priceEvidence = c.json.getAsJsonObject("priceEvidence")
                val verified = c.bool("rewardVerified") != false && c.bool("videoCompleted") != false
                s.sdkRewardValid = verified
                s.confirmationStatus = if (verified) "confirmed" else "rejected"
                s.confirmationReason = if (verified) null else "sdk_reward_invalid"
                if (verified) lastWatch(c.state)[c.user.id] = c.state.now()
            }
            envelope(verification(c.state, s))
        }
        r.post("api/ad/session/{id}/cancel") { c ->
            val s = find(c.state, c.user, c.param("id"))
            requireToken(c, s)
            if (s.confirmationStatus in setOf("prepared", "awaiting_sdk")) { s.confirmationStatus = "cancelled"; s.status = "cancelled" }
            envelope(verification(c.state, s))
        }
        installObservations(r)
    }

    /** Ad value telemetry: anonymous observation sessions and batches acknowledged event by event. */
    private fun installObservations(r: Router) {
        r.post("api/ad/observations/anonymous-session", auth = false) { c ->
            if (c.bool("consent") != true) throw ApiError(400, "未同意隐私政策", "consent_required")
            val appId = c.requireStr("appId")
            val tokens = c.state.table("observationTokens") { HashMap<String, Long>() }
            val token = State.sha256("$appId:${c.state.nextId("obs")}:${c.state.now()}")
            val expiresAt = c.state.now() + 30 * 60_000L
            tokens[token] = expiresAt
            mapOf("token" to token, "expiresAt" to expiresAt)
        }
        r.post("api/ad/observations/batch", auth = false) { c ->
            val user = c.userOrNull
            val anonymous = c.header("X-Observation-Token")?.takeIf { it.isNotBlank() }
            val tokens = c.state.table("observationTokens") { HashMap<String, Long>() }
            val anonymousValid = anonymous != null && (tokens[anonymous] ?: 0L) > c.state.now()
            if (user == null && !anonymousValid) throw ApiError(401, "观测凭证无效", "observation_unauthorized")
            val store = c.state.table("adObservations") { LinkedHashMap<String, JsonObject>() }
            val accepted = mutableListOf<String>()
            val rejected = mutableListOf<Map<String, String>>()
            c.json.getAsJsonArray("events")?.forEach { e ->
                val event = e.asJsonObject
                val id = event.get("eventId").strOrNull().orEmpty()
                val complete = listOf("eventId", "appId", "placementId", "format", "action", "occurredAt").all { !event.get(it).strOrNull().isNullOrBlank() }
                val ecpm = event.get("ecpm").strOrNull()
                val valid = complete && runCatching { Instant.parse(event.get("occurredAt").asString) }.isSuccess &&
                    (ecpm == null || ecpm.matches(Regex("[0-9]{1,10}(\\.[0-9]{1,9})?")))
                if (valid) {
                    store.putIfAbsent(id, event.deepCopy().apply { addProperty("owner", user?.id ?: "anonymous:$anonymous") })
                    accepted += id
                } else rejected += mapOf("eventId" to id)
            }
            mapOf("accepted" to accepted, "rejected" to rejected)
        }
    }
}
