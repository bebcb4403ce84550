// Stands in for the app's backend (stubs/server): invite codes, superior binding, invite income, promotion levels and wallet.
package backend

import java.time.Instant
import java.time.LocalDate

/**
 * A bound superior earns a share of each coin credit of the subordinate (the superior's level
 * rate, in fen at the withdraw coin rate), plus a one-off reward once the subordinate turns valid.
 */
object InviteRoutes {
    class Income(val id: String, val type: String, val amount: Int, val description: String, val fromUserId: String?, val createdAt: Long)

    private fun incomes(state: State) = state.table("inviteIncome") { HashMap<String, MutableList<Income>>() }
    private fun remainders(state: State) = state.table("inviteRemainders") { HashMap<String, Double>() }
    private fun day(millis: Long) = Instant.ofEpochMilli(millis).atZone(CHINA).toLocalDate().toString()

    fun subordinates(state: State, user: User) = state.users.values.filter { it.superiorId == user.id }

    /** Binds [user] under the owner of [code]; returns (bound, message). */
    fun bind(state: State, user: User, code: String): Pair<Boolean, String> {
        val trimmed = code.trim()
        if (trimmed.isEmpty()) return false to "请输入邀请码"
        if (user.superiorId != null) return false to "已绑定上级，不能重复绑定"
        if (trimmed.equals(state.cfg("invite.officialInviteCode").asString, ignoreCase = true)) {
            user.superiorId = "official"; user.boundAt = state.now()
            return true to "绑定成功"
        }
        val owner = state.users.values.firstOrNull { it.inviteCode.equals(trimmed, ignoreCase = true) } ?: return false to "邀请码无效"
        if (owner.id == user.id) return false to "不能绑定自己的邀请码"
        // No cycles: the new superior must not sit below this user.
        var up: User? = owner
        while (up != null) {
            if (up.superiorId == user.id) return false to "不能绑定下级的邀请码"
            up = state.users[up.superiorId ?: break]
        }
        user.superiorId = owner.id
        user.boundAt = state.now()
        return true to "绑定成功"
    }

    fun superiorInfo(state: State, user: User): Map<String, Any?>? = when (val id = user.superiorId) {
        null -> null
        "official" -> mapOf("userId" to "official", "nickname" to "官方推广", "avatar" to "", "contact" to state.cfg("invite.officialContact").asString)
        else -> state.users.getValue(id).let { mapOf("userId" to it.id, "nickname" to it.nickname, "avatar" to it.avatar, "contact" to it.contact) }
    }

    private fun levels(state: State) = state.cfg("promotion.levels").asJsonArray.objects()
    private fun validInvites(state: State, user: User) = subordinates(state, user).count { it.valid }
    private fun level(state: State, user: User) = levels(state).last { validInvites(state, user) >= it.get("minValidInvites").asInt }
    fun levelName(state: State, user: User) = listOf("NORMAL", "BRONZE", "SILVER", "GOLD")[level(state, user).get("levelOrder").asInt]

    /** Called on every coin credit: pays the superior its share, and the valid-user reward once. */
    fun shareIncome(state: State, user: User, coins: Int) {
        val superior = state.users[user.superiorId ?: return] ?: return
        val earned = user.ledger.filter { it.source == "coin" && it.direction == "in" }.sumOf { it.amount }
        if (!user.valid && earned >= state.cfg("invite.validUserCoins").asInt) {
            user.valid = true
            pay(state, superior, state.cfg("invite.validUserReward").asInt, "valid_user", "好友 ${user.nickname} 成为有效用户", user)
            MessageRoutes.post(state, superior, "income", "邀请奖励到账", "好友 ${user.nickname} 成为有效用户，奖励已存入推广钱包。")
        }
        val fen = coins * 100.0 / state.cfg("withdraw.coinRate").asInt * level(state, superior).get("rewardRate").asDouble + (remainders(state)[user.id] ?: 0.0)
        remainders(state)[user.id] = fen - fen.toInt()
        if (fen.toInt() > 0) pay(state, superior, fen.toInt(), "contribution", "好友 ${user.nickname} 贡献收益", user)
    }

    private fun pay(state: State, superior: User, fen: Int, type: String, description: String, from: User) {
        superior.promotionIncome += fen
        state.promotionEntry(superior, fen, "in", "invite_$type", from.id, description)
        incomes(state).getOrPut(superior.id) { mutableListOf() } += Income(state.nextId("inc"), type, fen, description, from.id, state.now())
    }

    private fun incomeOn(state: State, user: User, date: String) = incomes(state)[user.id].orEmpty().filter { day(it.createdAt) == date }.sumOf { it.amount }

    private fun promotionOptions(state: State, user: User) = state.cfg("promotion.withdrawOptions").asJsonArray.objects().map {
        mapOf("displayAmount" to it.get("displayAmount").asInt, "actualAmount" to it.get("actualAmount").asInt,
            "enabled" to (user.promotionBalance >= it.get("displayAmount").asInt), "isRecommended" to it.get("isRecommended").asBoolean)
    }

    fun install(r: Router) {
        r.get("api/invite/stats") { c ->
            val user = c.user
            val subs = subordinates(c.state, user)
            val today = c.state.today()
            val yesterday = LocalDate.parse(today).minusDays(1).toString()
            mapOf(
                "totalInvites" to subs.size, "todayIncome" to incomeOn(c.state, user, today),
                "todayNewInvites" to subs.count { day(it.boundAt) == today }, "yesterdayNewInvites" to subs.count { day(it.boundAt) == yesterday },
                "myFans" to subs.size, "walletBalance" to user.promotionBalance, "yesterdayIncome" to incomeOn(c.state, user, yesterday),
                "inviteCode" to user.inviteCode, "inviteLink" to c.state.cfg("invite.linkTemplate").asString.replace("{code}", user.inviteCode),
                "userAvatar" to user.avatar, "userId" to user.id, "hasSuperior" to (user.superiorId != null),
                "superior" to superiorInfo(c.state, user), "posterConfig" to c.state.cfg("invite.poster").map(),
            )
        }
        r.get("api/invite/records") { c ->
            val page = c.queryInt("page", 1); val size = c.queryInt("limit", 20)
            val subs = subordinates(c.state, c.user).sortedByDescending { it.boundAt }
            mapOf("list" to subs.drop((page - 1) * size).take(size).map { s ->
                val reward = incomes(c.state)[c.user.id].orEmpty().filter { it.fromUserId == s.id }.sumOf { it.amount }
                mapOf("id" to "inv-${s.id}", "userId" to s.id, "nickname" to s.nickname, "avatar" to s.avatar, "invitedAt" to s.boundAt,
                    "totalReward" to reward, "withdrawnAmount" to WalletRoutes.withdrawals(c.state).values.filter { it.userId == s.id && it.status == "success" }.sumOf { it.actualAmount },
                    "isValid" to s.valid, "status" to if (s.valid) "valid" else "pending")
            }, "total" to subs.size, "page" to page, "pageSize" to size, "hasMore" to (page * size < subs.size))
        }
        r.post("api/invite/bind-superior") { c ->
            val (ok, message) = bind(c.state, c.user, c.str("inviteCode").orEmpty())
            mapOf("success" to ok, "message" to message, "superior" to superiorInfo(c.state, c.user))
        }
        r.get("api/invite/binding-status") { c ->
            val has = c.user.superiorId != null
            mapOf("required" to (c.state.cfg("invite.bindingRequired").asBoolean && !has), "hasSuperior" to has,
                "officialInviteCode" to c.state.cfg("invite.officialInviteCode").asString)
        }
        r.get("api/invite/income-stats") { c ->
            val user = c.user
            val mine = incomes(c.state)[user.id].orEmpty()
            val today = c.state.today()
            mapOf(
                "totalIncome" to mine.sumOf { it.amount }, "todayIncome" to incomeOn(c.state, user, today),
                "yesterdayIncome" to incomeOn(c.state, user, LocalDate.parse(today).minusDays(1).toString()),
                "userContributions" to mine.filter { it.type == "contribution" }.groupBy { it.fromUserId }.map { (id, list) ->
                    val s = c.state.users.getValue(id!!)
                    mapOf("userId" to s.id, "nickname" to s.nickname, "avatar" to s.avatar, "totalAmount" to list.sumOf { it.amount })
                },
                "validUserRewards" to mine.filter { it.type == "valid_user" }.map {
                    val s = c.state.users.getValue(it.fromUserId!!)
                    mapOf("userId" to s.id, "nickname" to s.nickname, "avatar" to s.avatar, "rewardAmount" to it.amount, "rewardedAt" to it.createdAt)
                },
            )
        }
        r.get("api/invite/income") { c ->
            val page = c.queryInt("page", 1); val size = c.queryInt("limit", 20)
            val mine = incomes(c.state)[c.user.id].orEmpty().reversed()
            mapOf("list" to mine.drop((page - 1) * size).take(size).map {
                mapOf("id" to it.id, "type" to it.type, "amount" to it.amount, "description" to it.description,
                    "fromUser" to it.fromUserId?.let { id -> c.state.users[id]?.nickname }, "fromUserId" to it.fromUserId, "createdAt" to it.createdAt)
            }, "total" to mine.size, "page" to page, "pageSize" to size, "hasMore" to (page * size < mine.size))
        }
        r.get("api/invite/promotion-stats") { c ->
            val subs = subordinates(c.state, c.user)
            val today = c.state.today()
            mapOf("totalInvites" to subs.size, "todayInvites" to subs.count { day(it.boundAt) == today },
                "yesterdayInvites" to subs.count { day(it.boundAt) == LocalDate.parse(today).minusDays(1).toString() },
                "validUsers" to subs.count { it.valid },
                "activeUsers" to subs.count { s -> s.ledger.any { day(it.createdAt) == today } }, "superior" to superiorInfo(c.state, c.user))
        }
        r.get("api/user/promotion/benefits") { c ->
            val user = c.user
            val levels = levels(c.state)
            val current = level(c.state, user)
            val next = levels.firstOrNull { it.get("levelOrder").asInt == current.get("levelOrder").asInt + 1 }
            val valid = validInvites(c.state, user)
            mapOf(
                "userId" to user.id, "currentLevel" to levelName(c.state, user), "currentLevelName" to current.get("levelName").asString,
                "totalInvites" to subordinates(c.state, user).size, "validInvites" to valid,
                "subordinateTotalWithdrawal" to subordinates(c.state, user).sumOf { s -> WalletRoutes.withdrawals(c.state).values.filter { it.userId == s.id && it.status == "success" }.sumOf { it.actualAmount } } / 100.0,
                "promotionLevels" to levels.map { it.map() }, "benefits" to current.getAsJsonArray("benefits").map { it.asString },
                "upgradeProgress" to (next?.let { valid.toFloat() / it.get("minValidInvites").asInt } ?: 1f).coerceIn(0f, 1f),
                "referralLadder" to c.state.cfg("promotion.referralLadder").map(),
            )
        }
        r.get("api/user/promotion-status") { c ->
            val user = c.user
            val current = level(c.state, user)
            val next = levels(c.state).firstOrNull { it.get("levelOrder").asInt == current.get("levelOrder").asInt + 1 }
            val valid = validInvites(c.state, user)
            mapOf(
                "currentLevel" to current.get("levelOrder").asInt, "nextLevel" to next?.get("levelOrder")?.asInt,
                "currentLevelName" to current.get("levelName").asString, "nextLevelName" to next?.get("levelName")?.asString,
                "totalInvites" to valid, "nextLevelRequirement" to next?.get("minValidInvites")?.asInt,
                "progress" to (next?.let { valid.toFloat() / it.get("minValidInvites").asInt } ?: 1f).coerceIn(0f, 1f),
                "currentRewardRate" to current.get("rewardRate").asDouble, "nextRewardRate" to next?.get("rewardRate")?.asDouble,
            )
        }
        r.get("api/promotion-wallet/info") { c ->
            val user = c.user
            val options = promotionOptions(c.state, user)
            mapOf(
                "wechatAuthorizationEnabled" to c.state.cfg("withdraw.wechatAuthorizationEnabled").asBoolean, "reason" to null,
                "balance" to user.promotionBalance, "pendingBalance" to 0, "totalBalance" to user.promotionBalance,
                "withdrawalRule" to c.state.cfg("promotion.withdrawalRule").asString, "totalIncome" to user.promotionIncome,
                "yesterdayIncome" to incomeOn(c.state, user, LocalDate.parse(c.state.today()).minusDays(1).toString()),
                "canWithdraw" to options.any { it["enabled"] == true }, "autoWithdrawLimit" to c.state.cfg("promotion.autoWithdrawLimit").asInt,
                "withdrawOptions" to options, "wechatBound" to (user.openId != null), "wechatNickname" to user.wechatName,
                "miniWithdraw" to c.state.cfg("withdraw.miniWithdraw").map().filterKeys { it == "enabled" },
            )
        }
        r.post("api/promotion-wallet/withdraw") { c ->
            val user = c.user
            val amount = c.int("amount") ?: throw ApiError(400, "缺少参数 amount")
            val option = promotionOptions(c.state, user).firstOrNull { it["displayAmount"] == amount }
            val result = WalletRoutes.apply(c.state, user, "promotion", amount, c.str("requestId"), c.str("alipayQrUrl"),
                c.int("expectedActualAmount"), null, option?.let { it + ("enabled" to true) }, option?.get("actualAmount") as Int?)
            envelope(mapOf("withdrawId" to result["withdrawId"], "status" to result["status"], "message" to result["message"]))
        }
    }
}
