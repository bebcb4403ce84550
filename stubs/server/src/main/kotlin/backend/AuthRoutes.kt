// Stands in for the app's backend (stubs/server): accounts, WeChat login and binding, visitor ids, profile, SIM phones.
package backend

/**
 * WeChat login codes come from the WeChat-app stand-in as `wxcode:<openid>:<nonce>`. The same openid
 * is always the same account; a code that does not have that form, or that was used before, is refused.
 */
object AuthRoutes {
    private val CODE = Regex("wxcode:([A-Za-z0-9_-]{1,64}):([A-Za-z0-9_-]{1,64})")

    fun install(r: Router) {
        r.post("api/auth/visitor-id", auth = false) { c ->
            val installation = c.requireStr("installationId")
            if (installation.length > 128) throw ApiError(400, "安装标识无效")
            val id = c.state.visitors.getOrPut(installation) { "Y${100000 + c.state.visitors.size + 1}" }
            mapOf("publicId" to id)
        }
        r.get("api/auth/wechat-config", auth = false) { c -> c.state.cfg("wechat").map() }
        r.post("api/auth/wechat-login", auth = false) { c ->
            val openId = openIdOf(c)
            val state = c.state
            var user = state.users.values.firstOrNull { it.openId == openId }
            val isNew = user == null
            if (user == null) {
                user = state.newUser("微信用户${openId.takeLast(4)}")
                user.openId = openId
                user.wechatName = user.nickname
            }
            val invite = c.str("inviteCode")?.takeIf { it.isNotBlank() }?.let { code ->
                when {
                    user.superiorId != null -> "already_bound"
                    InviteRoutes.bind(state, user, code).first -> "bound"
                    else -> "invalid"
                }
            }
            mapOf(
                "token" to state.issueToken(user),
                "user" to mapOf("id" to user.id, "nickname" to user.nickname, "avatar" to user.avatar),
                "inviteBinding" to invite,
                "isNewUser" to isNew,
            )
        }
        r.post("api/user/bind-wechat") { c ->
            val openId = openIdOf(c)
            val user = c.user
            val other = c.state.users.values.firstOrNull { it.openId == openId && it.id != user.id }
            if (other != null) throw ApiError(409, "该微信已绑定其他账号，请使用原账号登录", "wechat_bound_elsewhere")
            user.openId = openId
            user.wechatName = user.wechatName ?: "微信用户${openId.takeLast(4)}"
            envelope(mapOf("wechatBound" to true, "wechatName" to user.wechatName))
        }
        r.get("api/user/profile") { c -> profileResponse(c.state, c.user) }
        r.put("api/user/profile") { c ->
            val user = c.user
            val nickname = c.requireStr("nickname").trim()
            rename(c.state, user, nickname)
            c.str("contact")?.let { contact ->
                if (contact.length > 50) throw ApiError(400, "联系方式不能超过50个字符", "contact_too_long")
                user.contact = contact.ifBlank { null }
            }
            envelope(mapOf("user" to profile(c.state, user), "nextAllowedChange" to nextChange(c.state, user)))
        }
        r.post("api/user/update-nickname") { c ->
            rename(c.state, c.user, c.requireStr("nickname").trim())
            envelope(null)
        }
        r.post("api/user/checkin") { c ->
            val user = c.user
            val days = c.state.table("dailyCheckins") { HashMap<String, MutableList<String>>() }.getOrPut(user.id) { mutableListOf() }
            val today = c.state.today()
            if (today in days) throw ApiError(409, "今天已经签到过了", "already_checked_in")
            days += today
            val streak = streak(days, today)
            val reward = c.state.cfg("checkinRewards.day${(streak - 1) % 7 + 1}").asInt
            c.state.credit(user, reward, "checkin", today, "每日签到")
            envelope(mapOf("reward" to reward, "continuousDays" to streak, "coinBalance" to user.coins))
        }
        r.get("api/user/checkin-status") { c ->
            val days = c.state.table("dailyCheckins") { HashMap<String, MutableList<String>>() }[c.user.id].orEmpty()
            val today = c.state.today()
            val checked = today in days
            val streak = streak(days, if (checked) today else java.time.LocalDate.parse(today).minusDays(1).toString())
            fun reward(day: Int) = c.state.cfg("checkinRewards.day${(day - 1) % 7 + 1}").asInt
            mapOf(
                "hasCheckedToday" to checked, "continuousDays" to streak, "totalDays" to days.size, "nextReward" to reward(streak + 1),
                "checkInRecords" to days.map { d -> streak(days, d).let { n -> mapOf("date" to d, "reward" to reward(n), "continuousDays" to n) } },
            )
        }
        installSimPhones(r)
    }

    private fun openIdOf(c: Call): String {
        val code = c.requireStr("code")
        val match = CODE.matchEntire(code) ?: throw ApiError(400, "微信授权码无效，请重新授权", "invalid_code")
        val appId = c.str("appId")
        if (appId != null && appId != c.state.cfg("wechat.appId").asString) throw ApiError(400, "微信应用配置已更新，请重新授权", "app_id_mismatch")
        if (!c.state.usedWechatCodes.add(code)) throw ApiError(401, "微信授权已失效，请重新授权", "code_used")
        // In this stub the openid is read straight out of the code's text, unlike WeChat login,
        // where the code is opaque and the backend exchanges it with WeChat's server to learn the
        // openid.
        return match.groupValues[1]
    }

    private fun streak(days: List<String>, until: String): Int {
        var day = java.time.LocalDate.parse(until)
        var count = 0
        while (day.toString() in days) { count++; day = day.minusDays(1) }
        return count
    }

    private fun rename(state: State, user: User, nickname: String) {
        if (nickname == user.nickname) return
        if (nickname.isEmpty() || nickname.length > 20) throw ApiError(400, "昵称需为1-20个字符", "nickname_length")
        val cooldown = state.cfg("profile.nicknameCooldownSeconds").asLong * 1000
        if (user.nicknameChangedAt > 0 && state.now() < user.nicknameChangedAt + cooldown) {
            throw ApiError(429, "昵称修改过于频繁，请${iso(user.nicknameChangedAt + cooldown)}后再试", "nickname_cooldown",
                extra = mapOf("nextAllowedChange" to iso(user.nicknameChangedAt + cooldown)))
        }
        user.nickname = nickname
        user.nicknameChangedAt = state.now()
    }

    private fun nextChange(state: State, user: User): String? =
        user.nicknameChangedAt.takeIf { it > 0 }?.let { iso(it + state.cfg("profile.nicknameCooldownSeconds").asLong * 1000) }

    /** The UserProfile model; money fields come from the ledgers. */
    fun profile(state: State, user: User): Map<String, Any?> {
        val today = state.today()
        val todayIncome = user.ledger.filter { it.source == "coin" && it.direction == "in" && java.time.Instant.ofEpochMilli(it.createdAt).atZone(CHINA).toLocalDate().toString() == today }.sumOf { it.amount }
        val yesterday = java.time.LocalDate.parse(today).minusDays(1).toString()
        val yesterdayIncome = user.ledger.filter { it.source == "coin" && it.direction == "in" && java.time.Instant.ofEpochMilli(it.createdAt).atZone(CHINA).toLocalDate().toString() == yesterday }.sumOf { it.amount }
        return mapOf(
            "userId" to user.id, "nickname" to user.nickname, "avatar" to user.avatar, "level" to 1,
            "vipStatus" to "NORMAL", "promotionLevel" to InviteRoutes.levelName(state, user),
            "totalIncome" to user.ledger.filter { it.source == "coin" && it.direction == "in" }.sumOf { it.amount },
            "coinWallet" to user.coins, "promotionWallet" to user.promotionBalance,
            "todayIncome" to todayIncome, "yesterdayIncome" to yesterdayIncome,
            "wechatBound" to (user.openId != null), "wechatName" to user.wechatName,
            "phoneNumber" to null, "promotionStatus" to "ACTIVE",
        )
    }

    private fun profileResponse(state: State, user: User): Map<String, Any?> = mapOf(
        "data" to profile(state, user), "message" to "ok", "id" to user.id, "nickname" to user.nickname,
        "avatar" to user.avatar, "coinBalance" to user.coins, "promotionWallet" to user.promotionBalance,
        "wechatBound" to (user.openId != null), "wechatName" to user.wechatName, "contact" to user.contact,
    )

    private class SimRecord {
        var consentState = "none"
        var consentedAt: Long? = null
        var collectedAt: Long? = null
        var collectionState = "not_collected"
        var revision = 0
        var consentSource: String? = null
        val slots = sortedMapOf<Int, Map<String, Any?>>()
    }

    /** The SIM phone-number report (SimPhoneRepository): consent, report by slot, status with masked numbers, revoke. */
    private fun installSimPhones(r: Router) {
        fun record(c: Call) = c.state.table("simPhones") { HashMap<String, SimRecord>() }.getOrPut(c.user.id) { SimRecord() }
        fun status(c: Call, s: SimRecord) = envelope(mapOf(
            "consentState" to s.consentState, "revision" to s.revision, "consentVersion" to c.state.cfg("simPhones.consentVersion").asString,
            "consentedAt" to s.consentedAt?.let(::iso), "collectedAt" to s.collectedAt?.let(::iso),
            "collectionState" to s.collectionState, "slots" to s.slots.values.toList(), "consentSource" to s.consentSource,
        ))
        r.post("api/user/sim-phones/consent") { c ->
            val s = record(c)
            s.consentState = "granted"; s.consentedAt = c.state.now(); s.consentSource = c.str("source") ?: "app"
            status(c, s)
        }
        r.delete("api/user/sim-phones/consent") { c ->
            val s = record(c)
            s.consentState = "revoked"; s.collectionState = "not_collected"
            status(c, s)
        }
        r.get("api/user/sim-phones") { c -> status(c, record(c)) }
        r.put("api/user/sim-phones") { c ->
            val s = record(c)
            if (s.consentState != "granted") throw ApiError(409, "请先同意读取本机号码", "consent_required")
            val revision = c.int("revision") ?: 0
            if (revision < s.revision) throw ApiError(409, "号码信息已更新", "stale_revision")
            s.revision = revision + 1
            s.collectionState = c.str("collectionState") ?: "unavailable"
            s.collectedAt = c.state.now()
            c.json.getAsJsonArray("slots")?.forEach { e ->
                val slot = e.asJsonObject
                val index = slot.get("slotIndex").asInt
                val number = slot.get("number").strOrNull()
                val previous = s.slots[index]
                // A slot that reads empty keeps its last good number, marked as retained.
                s.slots[index] = if (number != null) mapOf("slotIndex" to index, "status" to slot.get("status").asString,
                    "maskedNumber" to number.take(3) + "****" + number.takeLast(4), "retained" to false, "lastSuccessfulAt" to iso(c.state.now()))
                else mapOf("slotIndex" to index, "status" to slot.get("status").asString, "maskedNumber" to previous?.get("maskedNumber"),
                    "retained" to (previous?.get("maskedNumber") != null), "lastSuccessfulAt" to previous?.get("lastSuccessfulAt"))
            }
            status(c, s)
        }
    }
}
