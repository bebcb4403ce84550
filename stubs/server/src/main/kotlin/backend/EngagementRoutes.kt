// Stands in for the app's backend (stubs/server): red packets (and the daily one), quiz, wheel, ad check-in and newcomer reward.
package backend

import java.util.Random

/** Every claim here pays only through a confirmed ad session of AdRoutes, and each session pays once. */
object EngagementRoutes {
    fun install(r: Router) {
        installRedPacket(r)
        installQuiz(r)
        installWheel(r)
        installCheckin(r)
        installNewcomer(r)
    }

    private fun rng(state: State, user: User, salt: String) = Random(State.sha256("${user.id}:$salt").take(12).toLong(16))

    private fun reward(state: State, id: String, kind: String, coins: Int, multiplier: Int = 1) = mutableMapOf<String, Any?>(
        "id" to id, "kind" to kind, "baseCoins" to coins, "minMultiplier" to multiplier, "maxMultiplier" to multiplier,
        "cancelAt" to state.now() + 10 * 60_000L, "date" to state.today(),
    )

    // ---- red packets ----

    private class PacketUser {
        val messages = mutableListOf<MutableMap<String, Any?>>()
        var nextMessageAt = 0L
        var nextPacketAt = 0L
        var script = 0
        val claims = mutableListOf<Long>()
        val dailyClaims = HashMap<String, Int>()
        var dailyPending: MutableMap<String, Any?>? = null
    }

    private fun packets(state: State, user: User): PacketUser {
        val p = state.table("redPackets") { HashMap<String, PacketUser>() }.getOrPut(user.id) { PacketUser() }
        advance(state, user, p)
        return p
    }

    /** Grows the group chat up to now: robot lines and packets at the seed's intervals, a packet from the first visit. */
    private fun advance(state: State, user: User, p: PacketUser) {
        val cfg = state.cfg("redPacket").asJsonObject
        val now = state.now()
        val rng = rng(state, user, "feed:${p.messages.size}")
        fun gap(min: String, max: String) = 1000L * (cfg.get(min).asInt + rng.nextInt(cfg.get(max).asInt - cfg.get(min).asInt + 1))
        if (p.nextPacketAt == 0L) { p.nextMessageAt = now; p.nextPacketAt = now }
        // An idle account does not replay hours of chat: at most one of each is due at once.
        if (p.nextMessageAt <= now) {
            val scripts = cfg.getAsJsonArray("scripts").objects()
            val line = scripts[p.script++ % scripts.size]
            p.messages += mutableMapOf("id" to state.nextId("msg"), "type" to "text", "nickname" to line.get("nickname").asString,
                "avatar" to p.script % 6, "side" to "left", "createdAt" to now, "text" to line.get("text").asString)
            p.nextMessageAt = now + gap("messageMinSeconds", "messageMaxSeconds")
        }
        if (p.nextPacketAt <= now) {
            val coins = cfg.get("minCoins").asInt + rng.nextInt(cfg.get("maxCoins").asInt - cfg.get("minCoins").asInt + 1)
            p.messages += mutableMapOf("id" to state.nextId("pk"), "type" to "packet", "nickname" to "红包小助手", "avatar" to 0,
                "side" to "left", "createdAt" to now, "claimed" to false, "coins" to coins)
            p.nextPacketAt = now + gap("packetMinSeconds", "packetMaxSeconds")
            // Only the newest unclaimed packets stay open.
            val open = p.messages.filter { it["type"] == "packet" && it["claimed"] == false }
            open.dropLast(cfg.get("maxVisiblePackets").asInt).forEach { p.messages.remove(it) }
        }
        while (p.messages.size > 40) p.messages.removeAt(0)
    }

    private fun packetFeed(state: State, user: User): Map<String, Any?> {
        val p = packets(state, user)
        val cfg = state.cfg("redPacket").asJsonObject
        val now = state.now()
        val window = cfg.get("windowSeconds").asLong * 1000
        val inWindow = p.claims.filter { it > now - window }
        val nextClaimAt = maxOf(
            (p.claims.lastOrNull() ?: 0L) + cfg.get("cooldownSeconds").asLong * 1000,
            if (inWindow.size >= cfg.get("maxClaims").asInt) inWindow.first() + window else 0L,
        )
        val today = state.today()
        val limit = cfg.get("dailyClaimLimit").asInt
        val used = p.dailyClaims[today] ?: 0
        val pending = p.dailyPending?.takeIf { it["date"] == today }
        return state.cfg("redPacket").map().apply {
            remove("dailyCoins")
            putAll(mapOf(
                "claimedInWindow" to inWindow.size, "nextClaimAt" to nextClaimAt, "serverNow" to now,
                "nextMessageAt" to p.nextMessageAt, "nextPacketAt" to p.nextPacketAt, "coinBalance" to user.coins,
                "messages" to p.messages.map { m -> m.filterKeys { it != "coins" } + ("claimedCoins" to (if (m["claimed"] == true) m["coins"] else null)) },
                "dailyDate" to today, "dailyResetAt" to state.nextDayStart(), "dailyClaimLimit" to limit,
                "dailyRemainingClaims" to (limit - used).coerceAtLeast(0), "dailyAvailable" to (used < limit),
                "dailyPendingRewardId" to pending?.get("id"),
            ))
        }
    }

    private fun packetSession(state: State, s: AdSession, packetId: String) = mapOf(
        "packetId" to packetId, "sessionId" to s.id, "expiresAt" to s.expiresAt,
        "verified" to (s.confirmationStatus == "confirmed"), "awaitingVerification" to false,
    )

    private fun payPacket(c: Call, packetId: String, sessionId: String): Map<String, Any?> {
        val user = c.user
        val s = AdRoutes.requireConfirmed(c.state, user, sessionId, setOf("red-packet"), packetId)
        val p = packets(c.state, user)
        if (!s.paid) {
            val packet = p.messages.first { it["id"] == packetId }
            val coins = packet["coins"] as Int
            c.state.credit(user, coins, "red_packet", packetId, "红包群红包")
            packet["claimed"] = true
            p.claims += c.state.now()
            s.paid = true
            s.payout = coins
            return mapOf("packetId" to packetId, "coins" to coins, "alreadyClaimed" to false, "feed" to packetFeed(c.state, user))
        }
        return mapOf("packetId" to packetId, "coins" to s.payout, "alreadyClaimed" to true, "feed" to packetFeed(c.state, user))
    }

    private fun payDaily(c: Call, sessionId: String): Map<String, Any?> {
        val user = c.user
        val s = AdRoutes.requireConfirmed(c.state, user, sessionId, setOf("red-packet-daily"), null)
        val p = packets(c.state, user)
        val rewardId = s.target!!
        if (!s.paid) {
            val coins = c.state.cfg("redPacket.dailyCoins").asInt
            c.state.credit(user, coins, "red_packet_daily", rewardId, "每日红包")
            p.dailyClaims.merge(c.state.today(), 1, Int::plus)
            if (p.dailyPending?.get("id") == rewardId) p.dailyPending = null
            s.paid = true
            s.payout = coins
            return mapOf("packetId" to rewardId, "coins" to coins, "alreadyClaimed" to false, "feed" to packetFeed(c.state, user))
        }
        return mapOf("packetId" to rewardId, "coins" to s.payout, "alreadyClaimed" to true, "feed" to packetFeed(c.state, user))
    }

    private fun installRedPacket(r: Router) {
        r.get("api/red-packet/config") { c -> packetFeed(c.state, c.user) }
        r.get("api/red-packet/feed") { c -> packetFeed(c.state, c.user) }
        r.post("api/red-packet/ad-prepare") { c -> AdRoutes.preparation(c.state, c.user, "red-packet") }
        r.post("api/red-packet/ad-session") { c ->
            val user = c.user
            val packetId = c.requireStr("packetId")
            val feed = packetFeed(c.state, user)
            val packet = packets(c.state, user).messages.firstOrNull { it["id"] == packetId && it["type"] == "packet" }
                ?: throw ApiError(404, "红包已更新，请领取新的红包", "packet_not_found")
            if (packet["claimed"] == true) throw ApiError(409, "这个红包已经领取", "packet_claimed")
            c.str("retrySessionId")?.let { AdRoutes.sessions(c.state)[it] }
                ?.takeIf { it.userId == user.id && it.target == packetId && it.confirmationStatus == "confirmed" && !it.paid }
                ?.let { return@post packetSession(c.state, it, packetId) }
            val nextClaimAt = feed["nextClaimAt"] as Long
            if (nextClaimAt > c.state.now()) {
                throw ApiError(429, "红包冷却中，请稍后再领", "red_packet_cooldown", extra = mapOf("serverNow" to c.state.now(), "nextWatchAt" to nextClaimAt))
            }
            val s = AdRoutes.openOrResume(c.state, user, "red-packet", packetId, c.str("preparedSessionId"))
            packetSession(c.state, s, packetId)
        }
        r.post("api/red-packet/claim") { c -> payPacket(c, c.requireStr("packetId"), c.requireStr("sessionId")) }
        r.get("api/red-packet/reward-result") { c -> payPacket(c, c.requireQuery("packetId"), c.requireQuery("sessionId")) }
        r.post("api/red-packet/cancel-ad") { c ->
            val s = AdRoutes.find(c.state, c.user, c.requireStr("sessionId"))
            if (s.target != c.requireStr("packetId")) throw ApiError(400, "广告会话与红包不匹配", "session_mismatch")
            if (s.confirmationStatus in setOf("prepared", "awaiting_sdk")) { s.confirmationStatus = "cancelled"; s.status = "cancelled" }
            mapOf("accepted" to (s.confirmationStatus == "cancelled"))
        }
        r.post("api/red-packet/daily") { c ->
            val user = c.user
            c.json.getAsJsonArray("pendingSessionIds")?.forEach { id ->
                AdRoutes.sessions(c.state)[id.asString]?.takeIf { it.userId == user.id && it.entryPoint == "red-packet-daily" && it.confirmationStatus == "confirmed" && !it.paid }
                    ?.let { payDaily(c, it.id) }
            }
            val feed = packetFeed(c.state, user)
            val p = packets(c.state, user)
            p.dailyPending?.takeIf { it["date"] == c.state.today() }?.let { return@post it }
            if (feed["dailyAvailable"] != true) throw ApiError(409, "今日红包次数已用完，请明天再来", "daily_limit")
            reward(c.state, c.state.nextId("rpd"), "red_packet_daily", c.state.cfg("redPacket.dailyCoins").asInt).also { p.dailyPending = it }
        }
        r.post("api/red-packet/daily/ad-session") { c ->
            val user = c.user
            val rewardId = c.requireStr("packetId")
            if (packets(c.state, user).dailyPending?.get("id") != rewardId) throw ApiError(404, "红包已更新，请重新打开", "reward_not_found")
            val s = AdRoutes.openOrResume(c.state, user, "red-packet-daily", rewardId)
            packetSession(c.state, s, rewardId)
        }
        r.post("api/red-packet/daily/confirm") { c -> payDaily(c, c.requireStr("sessionId")) }
        r.get("api/red-packet/daily/reward-result") { c ->
            val s = AdRoutes.find(c.state, c.user, c.requireQuery("sessionId"))
            if (s.target != c.requireQuery("packetId")) throw ApiError(400, "广告会话与红包不匹配", "session_mismatch")
            payDaily(c, s.id)
        }
    }

    // ---- quiz ----

    private class QuizUser(var date: String) {
        var round = 1
        var asked = 0
        var correct = 0
        var question = 0
        val rewards = LinkedHashMap<String, MutableMap<String, Any?>>()
        var answerReward: String? = null
        var dailyClaimed = 0
        var dailyPending: String? = null
        var flyingAt = 0L
    }

    private fun quiz(state: State, user: User): QuizUser {
        val table = state.table("quiz") { HashMap<String, QuizUser>() }
        val q = table[user.id]?.takeIf { it.date == state.today() } ?: QuizUser(state.today()).also {
            it.question = rng(state, user, "quiz:${state.today()}").nextInt(state.cfg("quiz.questions").asJsonArray.size())
            table[user.id] = it
        }
        return q
    }

    private fun quizState(state: State, user: User): Map<String, Any?> {
        val q = quiz(state, user)
        val cfg = state.cfg("quiz").asJsonObject
        val count = cfg.get("questionCount").asInt
        val questions = cfg.getAsJsonArray("questions").objects()
        val current = questions[q.question % questions.size]
        val remaining = (count - q.asked).coerceAtLeast(0)
        val limit = cfg.get("dailyClaimLimit").asInt
        return mapOf(
            "date" to q.date, "resetAt" to state.nextDayStart(), "roundId" to (if (remaining > 0) "${q.date}-${q.round}" else null),
            "question" to (if (remaining > 0) mapOf("id" to current.get("id").asString, "question" to current.get("question").asString,
                "options" to current.getAsJsonArray("options").map { it.asString }) else null),
            "questionNumber" to q.asked + 1, "questionCount" to count, "correctCount" to q.correct,
            "correctToReward" to cfg.get("correctToReward").asInt, "remainingQuestions" to remaining, "exhausted" to (remaining == 0),
            "reward" to q.answerReward?.let { q.rewards[it] }, "flyingAvailable" to (state.now() >= q.flyingAt),
            "dailyAvailable" to (q.dailyClaimed < limit), "dailyClaimLimit" to limit, "dailyClaimedCount" to q.dailyClaimed,
            "dailyRemainingClaims" to (limit - q.dailyClaimed).coerceAtLeast(0), "dailyPendingRewardId" to q.dailyPending,
        )
    }

    private fun nextRound(q: QuizUser) {
        q.answerReward = null
        q.correct = 0
        q.round++
    }

    private fun installQuiz(r: Router) {
        r.get("api/quiz/config") { c -> quizState(c.state, c.user) }
        r.post("api/quiz/answer") { c ->
            val user = c.user
            val q = quiz(c.state, user)
            val questions = c.state.cfg("quiz.questions").asJsonArray.objects()
            val current = questions[q.question % questions.size]
            if (q.answerReward != null) throw ApiError(409, "请先领取答题红包", "reward_pending")
            if (c.requireStr("roundId") != "${q.date}-${q.round}" || c.requireStr("questionId") != current.get("id").asString ||
                q.asked >= c.state.cfg("quiz.questionCount").asInt) throw ApiError(409, "题目已更新，请刷新", "question_changed")
            val answer = current.get("answer").asInt
            val correct = c.int("answer") == answer
            q.asked++
            q.question++
            if (correct) q.correct++
            if (q.correct >= c.state.cfg("quiz.correctToReward").asInt) {
                val id = c.state.nextId("qr")
                // The app counts an answer reward (kind "quiz") only beside the correct answers that earned it,
                // so the round moves on once the reward is paid or cancelled.
                q.rewards[id] = reward(c.state, id, "quiz", c.state.cfg("quiz.answerCoins").asInt, c.state.cfg("quiz.multiplier").asInt)
                q.answerReward = id
            }
            mapOf("correct" to correct, "correctAnswer" to answer, "state" to quizState(c.state, user))
        }
        r.post("api/quiz/flying") { c ->
            val q = quiz(c.state, c.user)
            q.rewards.values.firstOrNull { it["kind"] == "flying" }?.let { return@post it }
            if (c.state.now() < q.flyingAt) throw ApiError(409, "飞行红包还没来，请稍后再试", "flying_unavailable")
            val id = c.state.nextId("qf")
            reward(c.state, id, "flying", c.state.cfg("quiz.flyingCoins").asInt, c.state.cfg("quiz.multiplier").asInt).also { q.rewards[id] = it }
        }
        r.post("api/quiz/daily") { c ->
            val q = quiz(c.state, c.user)
            q.dailyPending?.let { q.rewards[it] }?.let { return@post it }
            if (q.dailyClaimed >= c.state.cfg("quiz.dailyClaimLimit").asInt) throw ApiError(409, "今日红包次数已用完，请明天再来", "daily_limit")
            val id = c.state.nextId("qd")
            q.dailyPending = id
            reward(c.state, id, "daily", c.state.cfg("quiz.dailyCoins").asInt).also { q.rewards[id] = it }
        }
        r.post("api/quiz/cancel") { c ->
            val q = quiz(c.state, c.user)
            val id = c.requireStr("rewardId")
            q.rewards.remove(id)
            if (q.answerReward == id) nextRound(q)
            if (q.dailyPending == id) q.dailyPending = null
            AdRoutes.sessions(c.state).values.filter { it.userId == c.user.id && it.target == id && it.confirmationStatus in setOf("prepared", "awaiting_sdk") }
                .forEach { it.confirmationStatus = "cancelled"; it.status = "cancelled" }
            quizState(c.state, c.user)
        }
        r.post("api/quiz/ad-prepare") { c -> AdRoutes.preparation(c.state, c.user, "quiz") }
        r.post("api/quiz/ad-session") { c ->
            val user = c.user
            val id = c.requireStr("rewardId")
            if (id !in quiz(c.state, user).rewards) throw ApiError(404, "红包已更新，请重试", "reward_not_found")
            val s = AdRoutes.openOrResume(c.state, user, "quiz", id, c.str("preparedSessionId"))
            mapOf("sessionId" to s.id, "rewardId" to id, "expiresAt" to s.expiresAt, "verified" to (s.confirmationStatus == "confirmed"))
        }
        r.get("api/quiz/reward-result") { c ->
            val user = c.user
            val id = c.requireQuery("rewardId")
            val s = AdRoutes.requireConfirmed(c.state, user, c.requireQuery("sessionId"), setOf("quiz"), id)
            val q = quiz(c.state, user)
            if (!s.paid) {
                val reward = q.rewards.remove(id) ?: throw ApiError(404, "红包已更新，请重试", "reward_not_found")
                val base = reward["baseCoins"] as Int
                val multiplier = reward["minMultiplier"] as Int
                c.state.credit(user, base * multiplier, if (reward["kind"] == "quiz") "quiz" else "quiz_${reward["kind"]}", id, "答题红包")
                when (reward["kind"]) {
                    "quiz" -> nextRound(q)
                    "daily" -> { q.dailyPending = null; q.dailyClaimed++ }
                    "flying" -> q.flyingAt = c.state.now() + c.state.cfg("quiz.flyingIntervalSeconds").asLong * 1000
                }
                s.paid = true
                s.payout = listOf(base * multiplier, base, multiplier)
            }
            val (coins, base, multiplier) = s.payout as List<*>
            mapOf("coins" to coins, "baseCoins" to base, "multiplier" to multiplier, "state" to quizState(c.state, user))
        }
    }

    // ---- wheel ----

    private class WheelUser {
        val used = HashMap<String, Int>()
        val chances = LinkedHashMap<String, String>()
        val spins = LinkedHashMap<String, Map<String, Any?>>()
    }

    private fun wheel(state: State, user: User) = state.table("wheel") { HashMap<String, WheelUser>() }.getOrPut(user.id) { WheelUser() }

    private fun prizes(state: State) = state.cfg("wheel.prizes").asJsonArray.objects().map { mapOf("id" to it.get("id").asString, "coins" to it.get("coins").asInt) }

    private fun wheelState(state: State, user: User): Map<String, Any?> {
        val w = wheel(state, user)
        val limit = state.cfg("wheel.dailyWatchLimit").asInt
        val used = w.used[state.today()] ?: 0
        // Watched and confirmed, but the chance not yet fetched.
        val pending = AdRoutes.sessions(state).values.filter {
            it.userId == user.id && it.entryPoint == "wheel" && !it.paid && it.confirmationStatus == "confirmed"
        }.map { it.id }
        return mapOf(
            "enabled" to state.cfg("wheel.enabled").asBoolean, "prizes" to prizes(state), "coinBalance" to user.coins,
            "dailyWatchLimit" to limit, "dailyUsed" to used, "dailyRemaining" to (limit - used).coerceAtLeast(0),
            "resetsAt" to iso(state.nextDayStart()), "ready" to w.chances.keys.map { mapOf("chanceId" to it, "prizes" to prizes(state)) },
            "pendingSessionIds" to pending, "recent" to w.spins.values.toList().takeLast(10).reversed(),
        )
    }

    private fun installWheel(r: Router) {
        r.get("api/wheel/state") { c -> wheelState(c.state, c.user) }
        r.post("api/wheel/ad-session") { c ->
            val user = c.user
            val state = wheelState(c.state, user)
            if (state["enabled"] != true) throw ApiError(409, "转盘暂未开放", "wheel_disabled")
            // A confirmed session whose chance was never fetched is answered instead of a new ad.
            (state["pendingSessionIds"] as List<*>).firstOrNull()?.let { id ->
                val s = AdRoutes.sessions(c.state).getValue(id as String)
                return@post mapOf("sessionId" to s.id, "expiresAt" to s.expiresAt, "verified" to true, "awaitingVerification" to false)
            }
            if ((state["dailyRemaining"] as Int) <= 0) throw ApiError(429, "今日转盘次数已用完，请明天再来", "wheel_daily_limit")
            val s = AdRoutes.open(c.state, user, "wheel", "wheel")
            mapOf("sessionId" to s.id, "expiresAt" to s.expiresAt, "verified" to false, "awaitingVerification" to false)
        }
        r.get("api/wheel/reward-result") { c ->
            val user = c.user
            val s = AdRoutes.requireConfirmed(c.state, user, c.requireQuery("sessionId"), setOf("wheel"), null)
            val w = wheel(c.state, user)
            if (!s.paid) {
                val chance = c.state.nextId("wc")
                w.chances[chance] = s.id
                w.used.merge(c.state.today(), 1, Int::plus)
                s.paid = true
                s.payout = chance
            }
            mapOf("chanceId" to s.payout, "opportunityGranted" to true)
        }
        r.post("api/wheel/spin") { c ->
            val user = c.user
            val w = wheel(c.state, user)
            val chance = c.requireStr("chanceId")
            w.spins[chance]?.let { return@post it + ("alreadyClaimed" to true) }
            w.chances.remove(chance) ?: throw ApiError(404, "转盘机会不存在或已使用", "chance_not_found")
            val table = c.state.cfg("wheel.prizes").asJsonArray.objects()
            var pick = rng(c.state, user, chance).nextInt(table.sumOf { it.get("weight").asInt })
            val prize = table.first { pick -= it.get("weight").asInt; pick < 0 }
            val coins = prize.get("coins").asInt
            c.state.credit(user, coins, "wheel", chance, "幸运转盘")
            mapOf("chanceId" to chance, "prizeId" to prize.get("id").asString, "coins" to coins, "coinBalance" to user.coins,
                "awardedAt" to iso(c.state.now()), "alreadyClaimed" to false).also { w.spins[chance] = it }
        }
    }

    // ---- ad check-in ("天天来领") ----

    private class CheckinUser {
        val videos = HashMap<String, Int>()
        val claimed = LinkedHashMap<String, Int>()
    }

    private fun checkin(state: State, user: User) = state.table("adCheckin") { HashMap<String, CheckinUser>() }.getOrPut(user.id) { CheckinUser() }

    private fun checkinConfig(state: State, user: User): Map<String, Any?> {
        val k = checkin(state, user)
        val today = state.today()
        val tomorrow = java.time.LocalDate.parse(today).plusDays(1).toString()
        val cfg = state.cfg("checkin").asJsonObject
        val need = cfg.get("unlockVideoCount").asInt
        var streak = 0
        var day = java.time.LocalDate.parse(today).let { if (today in k.claimed) it else it.minusDays(1) }
        while (day.toString() in k.claimed) { streak++; day = day.minusDays(1) }
        return state.cfg("checkin").map().apply {
            putAll(mapOf(
                "completedVideos" to (k.videos[today] ?: 0), "unlocked" to ((k.videos[today] ?: 0) >= need),
                "rewardAmount" to cfg.get("todayAmount").asInt, "tomorrowCompletedVideos" to (k.videos[tomorrow] ?: 0),
                "tomorrowUnlocked" to ((k.videos[tomorrow] ?: 0) >= cfg.get("tomorrowUnlockVideoCount").asInt),
                "claimed" to (today in k.claimed), "totalDays" to k.claimed.size, "continuousDays" to streak,
                "totalCoins" to k.claimed.values.sum(), "firstDailyReward" to k.claimed.isEmpty(),
            ))
        }
    }

    private fun installCheckin(r: Router) {
        r.get("api/checkin/config") { c -> checkinConfig(c.state, c.user) }
        r.post("api/checkin/ad-session") { c ->
            val user = c.user
            val target = c.str("target") ?: "today"
            val config = checkinConfig(c.state, user)
            if (config["enabled"] != true) throw ApiError(409, "每日红包暂未开放", "checkin_disabled")
            when (target) {
                "today" -> if (config["unlocked"] == true) throw ApiError(409, "今日视频任务已完成", "already_unlocked")
                "tomorrow" -> if (config["tomorrowPreviewEnabled"] != true || config["tomorrowUnlocked"] == true) throw ApiError(409, "明日任务暂不可做", "tomorrow_unavailable")
                else -> throw ApiError(400, "未知的签到目标", "unknown_target")
            }
            val s = AdRoutes.openOrResume(c.state, user, "checkin", target)
            mapOf("sessionId" to s.id, "target" to target, "expiresAt" to s.expiresAt, "verified" to (s.confirmationStatus == "confirmed"))
        }
        r.post("api/checkin/video-complete") { c ->
            val user = c.user
            val target = c.str("target") ?: "today"
            val s = AdRoutes.requireConfirmed(c.state, user, c.requireStr("sessionId"), setOf("checkin"), target)
            if (!s.paid) {
                val day = java.time.LocalDate.parse(c.state.today()).plusDays(if (target == "tomorrow") 1 else 0).toString()
                checkin(c.state, user).videos.merge(day, 1, Int::plus)
                s.paid = true
            }
            val config = checkinConfig(c.state, user)
            mapOf("completedVideos" to config["completedVideos"], "unlocked" to config["unlocked"],
                "tomorrowCompletedVideos" to config["tomorrowCompletedVideos"], "tomorrowUnlocked" to config["tomorrowUnlocked"])
        }
        r.post("api/checkin/claim") { c ->
            val user = c.user
            val config = checkinConfig(c.state, user)
            if (config["unlocked"] != true) throw ApiError(400, "请先完成视频任务", "videos_required")
            if (config["claimed"] == true) throw ApiError(409, "今日奖励已领取", "already_claimed")
            val coins = config["rewardAmount"] as Int
            checkin(c.state, user).claimed[c.state.today()] = coins
            c.state.credit(user, coins, "checkin_video", c.state.today(), "天天来领")
            mapOf("coins" to coins, "status" to "success", "pending" to false)
        }
    }

    // ---- newcomer reward ----

    private class Offer(val rewardId: String, val coins: Int, val expiresAt: Long) {
        var popupShown = false
        var claimed = false
    }

    private fun offer(state: State, user: User): Offer? {
        val table = state.table("newcomer") { HashMap<String, Offer>() }
        val window = state.cfg("newcomer.windowHours").asLong * 3_600_000
        if (user.id !in table && state.now() < user.createdAt + window) {
            table[user.id] = Offer(state.nextId("nc"), state.cfg("newcomer.coins").asInt, user.createdAt + window)
        }
        return table[user.id]?.takeIf { !it.claimed && state.now() < it.expiresAt }
    }

    private fun offerJson(o: Offer?, show: Boolean) =
        mapOf("show" to show, "rewardId" to o?.rewardId, "coins" to (o?.coins ?: 0), "expiresAt" to (o?.expiresAt ?: 0L))

    private fun installNewcomer(r: Router) {
        r.post("api/newcomer/popup") { c ->
            val o = offer(c.state, c.user)
            val show = o != null && !o.popupShown
            o?.popupShown = true
            offerJson(o, show)
        }
        r.post("api/newcomer/pending") { c -> offer(c.state, c.user).let { offerJson(it, it != null) } }
        r.post("api/newcomer/ad-session") { c ->
            val user = c.user
            val id = c.requireStr("rewardId")
            val o = offer(c.state, user)?.takeIf { it.rewardId == id } ?: throw ApiError(404, "新人红包已失效", "reward_not_found")
            val s = AdRoutes.openOrResume(c.state, user, "newcomer", o.rewardId)
            packetSession(c.state, s, id)
        }
        r.get("api/newcomer/reward-result") { c ->
            val user = c.user
            val id = c.requireQuery("rewardId")
            val s = AdRoutes.requireConfirmed(c.state, user, c.requireQuery("sessionId"), setOf("newcomer"), id)
            if (!s.paid) {
                val o = c.state.table("newcomer") { HashMap<String, Offer>() }.getValue(user.id)
                c.state.credit(user, o.coins, "newcomer", id, "新人红包")
                o.claimed = true
                s.paid = true
                s.payout = o.coins
                return@get mapOf("rewardId" to id, "coins" to o.coins, "alreadyClaimed" to false)
            }
            mapOf("rewardId" to id, "coins" to s.payout, "alreadyClaimed" to true)
        }
    }
}
