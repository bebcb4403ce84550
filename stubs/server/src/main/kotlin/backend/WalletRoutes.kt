// Stands in for the app's backend (stubs/server): withdrawal config and apply, records, ledgers, WeChat receipt steps, QR upload.
package backend

/**
 * A withdrawal debits its wallet when applied. A WeChat payout within the auto limit waits for the
 * user's confirmation in WeChat (WAIT_USER_CONFIRM); the first confirmation fetch hands out the
 * WeChat parameters, the next one settles it as the WeChat user chose (settings.wechatUserConfirms),
 * refunding the wallet when declined. Larger or Alipay-QR payouts stay pending for review.
 */
class Withdrawal(val id: String, val userId: String, val wallet: String, val amount: Int, val fee: Int, val cost: Int, val payout: String, val createdAt: Long) {
    var status = "pending"
    var transferState: String? = null
    var confirmationIssued = false
    var paidAt: Long? = null
    var failReason: String? = null
    var alipayQrUrl: String? = null
    val actualAmount get() = amount - fee
}

object WalletRoutes {
    fun withdrawals(state: State) = state.table("withdrawals") { LinkedHashMap<String, Withdrawal>() }
    private fun requests(state: State) = state.table("withdrawRequests") { HashMap<String, String>() }

    fun requiredCoins(state: State, amount: Int): Int = ((amount.toLong() * state.cfg("withdraw.coinRate").asInt + 99) / 100).toInt()

    private fun fee(state: State, amount: Int, option: Map<String, Any?>?): Int =
        (option?.get("fee") as? Number)?.toInt()?.takeIf { it > 0 } ?: (amount * state.cfg("withdraw.feeRate").asDouble).toInt()

    fun withdrawConfig(state: State): Map<String, Any?> = state.cfg("withdraw").map().apply {
        remove("maxDailyWithdrawCount"); remove("mchId")
        @Suppress("UNCHECKED_CAST")
        put("withdrawOptions", (get("withdrawOptions") as List<Map<String, Any?>>).map { o ->
            val amount = (o["amount"] as Number).toInt()
            o + mapOf("requiredCoins" to requiredCoins(state, amount), "actualAmount" to amount - fee(state, amount, o))
        })
    }

    private fun todayCount(state: State, user: User) = withdrawals(state).values.count {
        it.userId == user.id && java.time.Instant.ofEpochMilli(it.createdAt).atZone(CHINA).toLocalDate().toString() == state.today()
    }

    /**
     * Checks and debits, then records the withdrawal. [wallet] is "coin" (amount in fen, paid in coins)
     * or "promotion" (amount in fen from the promotion wallet). A repeated requestId returns the first result.
     */
    fun apply(
        state: State, user: User, wallet: String, amount: Int, requestId: String?, alipayQrUrl: String?,
        expectedActual: Int?, expectedCost: Int?, option: Map<String, Any?>?, actualOverride: Int? = null,
    ): Map<String, Any?> {
        requestId?.let { requests(state)["${user.id}:$it"] }?.let { return response(state, withdrawals(state).getValue(it)) }
        if (option == null || option["enabled"] == false) throw ApiError(400, "提现金额无效，请刷新后重试", "invalid_amount")
        val qr = alipayQrUrl?.takeIf { it.isNotBlank() }
        if (qr == null && user.openId == null) throw ApiError(400, "请先绑定微信后再提现", "wechat_unbound")
        if (todayCount(state, user) >= state.cfg("withdraw.maxDailyWithdrawCount").asInt) throw ApiError(429, "今日提现次数已用完，请明天再来", "daily_withdraw_limit")
        val fee = actualOverride?.let { amount - it } ?: fee(state, amount, option)
        val cost = if (wallet == "coin") requiredCoins(state, amount) else amount
        if ((expectedActual != null && expectedActual != amount - fee) || (expectedCost != null && expectedCost != cost)) {
            throw ApiError(409, "提现档位已更新，请刷新后重试", "option_changed")
        }
        val w = Withdrawal(state.nextId("wd"), user.id, wallet, amount, fee, cost, if (qr != null) "qrcode" else "wechat", state.now())
        if (wallet == "coin") state.debit(user, cost, "withdraw", w.id, "金币提现")
        else {
            if (cost > user.promotionBalance) throw ApiError(400, "推广佣金余额不足", "insufficient_balance")
            state.promotionEntry(user, cost, "out", "withdraw", w.id, "佣金提现")
        }
        w.alipayQrUrl = qr
        val autoLimit = if (wallet == "coin") state.cfg("withdraw.autoWithdrawLimit").asInt else state.cfg("promotion.autoWithdrawLimit").asInt
        if (qr == null && w.actualAmount <= autoLimit) { w.status = "processing"; w.transferState = "WAIT_USER_CONFIRM" }
        withdrawals(state)[w.id] = w
        requestId?.let { requests(state)["${user.id}:$it"] = w.id }
        MessageRoutes.post(state, user, "withdraw", "提现申请已提交", "您申请提现 ${"%.2f".format(amount / 100.0)} 元，${if (w.status == "processing") "请在微信中确认收款" else "等待审核"}。")
        return response(state, w)
    }

    private fun response(state: State, w: Withdrawal): Map<String, Any?> = mapOf(
        "withdrawId" to w.id, "status" to w.status, "transferState" to w.transferState,
        "message" to if (w.status == "processing") "提现已提交，请确认收款" else "提现申请已提交，等待审核",
        "actualAmount" to w.actualAmount, "coinCost" to (if (w.wallet == "coin") w.cost else 0),
        "balance" to state.users.getValue(w.userId).let { if (w.wallet == "coin") it.coins else it.promotionBalance },
    )

    /** The user's answer in WeChat, applied to a transfer whose confirmation was handed out. */
    private fun settle(state: State, w: Withdrawal) {
        val user = state.users.getValue(w.userId)
        if (state.settings.wechatUserConfirms) {
            w.status = "success"; w.transferState = "SUCCESS"; w.paidAt = state.now()
            MessageRoutes.post(state, user, "withdraw", "提现已到账", "您的提现 ${"%.2f".format(w.actualAmount / 100.0)} 元已到账微信零钱。")
        } else {
            w.status = "failed"; w.transferState = "CANCELLED"; w.failReason = "用户未确认收款，金额已退回"
            if (w.wallet == "coin") state.credit(user, w.cost, "withdraw_refund", w.id, "提现退回")
            else state.promotionEntry(user, w.cost, "in", "withdraw_refund", w.id, "提现退回")
        }
    }

    /**
     * packageInfo here is only the local id in text ("authorization=…" or "transfer=…"). A backend
     * on WeChat Pay's merchant transfer instead passes on the package_info string that WeChat Pay
     * returns for the transfer or authorization.
     */
    private fun confirmation(state: State, packageInfo: String) = mapOf(
        "appId" to state.cfg("wechat.appId").asString, "mchId" to state.cfg("withdraw.mchId").asString, "packageInfo" to packageInfo,
    )

    private fun record(w: Withdrawal) = mapOf(
        "id" to w.id, "amount" to w.amount, "fee" to w.fee, "actualAmount" to w.actualAmount, "walletType" to w.wallet,
        "status" to w.status.uppercase(), "createdAt" to w.createdAt, "reviewedAt" to w.paidAt, "completedAt" to w.paidAt,
        "rejectReason" to w.failReason, "withdrawMethod" to (if (w.payout == "qrcode") "alipay" else "wechat"),
        "payoutMethod" to w.payout, "transferState" to w.transferState,
    )

    private fun walletWithdrawal(w: Withdrawal) = mapOf(
        "transferState" to w.transferState, "source" to w.wallet, "failReason" to w.failReason, "paidAt" to w.paidAt?.let(::iso),
        "id" to w.id, "amount" to w.amount, "actualAmount" to w.actualAmount, "walletType" to w.wallet, "status" to w.status,
        "payoutMethod" to w.payout, "alipayQrUrl" to w.alipayQrUrl, "createdAt" to iso(w.createdAt),
    )

    /** A ledger entry as the wallet ledger screen reads it; its wallets are named coin_wallet and promotion_wallet there. */
    fun unified(e: LedgerEntry) = mapOf(
        "id" to e.id, "userId" to e.userId, "bizType" to e.bizType, "bizId" to e.bizId, "direction" to e.direction,
        "amount" to e.amount, "balanceAfter" to e.balanceAfter, "source" to "${e.source}_wallet", "remark" to e.remark,
        "createdAt" to iso(e.createdAt), "signedDelta" to if (e.direction == "in") e.amount else -e.amount,
        "balanceBefore" to e.balanceAfter - if (e.direction == "in") e.amount else -e.amount,
    )

    private fun <T> page(items: List<T>, page: Int, size: Int): List<T> = items.drop(((page - 1).coerceAtLeast(0)) * size).take(size.coerceIn(1, 100))

    fun install(r: Router) {
        r.get("api/withdraw/config") { c -> withdrawConfig(c.state) }
        r.get("api/withdraw/stats") { c ->
            val count = todayCount(c.state, c.user)
            val max = c.state.cfg("withdraw.maxDailyWithdrawCount").asInt
            val watched = AdRoutes.sessions(c.state).values.count { it.userId == c.user.id && it.confirmationStatus == "confirmed" &&
                java.time.Instant.ofEpochMilli(it.createdAt).atZone(CHINA).toLocalDate().toString() == c.state.today() }
            mapOf("canWithdraw" to (count < max), "todayWithdrawCount" to count, "maxDailyWithdrawCount" to max,
                "todayWatchedAds" to watched, "reason" to if (count < max) null else "今日提现次数已用完")
        }
        r.post("api/withdraw/apply") { c ->
            val amount = c.int("amount") ?: throw ApiError(400, "缺少参数 amount")
            val wallet = c.str("type") ?: c.str("walletType") ?: "coin"
            if (wallet != "coin") throw ApiError(400, "请在推广钱包提现佣金", "wrong_wallet")
            @Suppress("UNCHECKED_CAST")
            val option = (withdrawConfig(c.state)["withdrawOptions"] as List<Map<String, Any?>>).firstOrNull { (it["amount"] as Number).toInt() == amount }
            apply(c.state, c.user, "coin", amount, c.str("requestId") ?: c.str("requestKey"), c.str("alipayQrUrl"),
                c.int("expectedActualAmount"), c.int("expectedCoinCost"), option).let { envelope(it, it["message"] as String) }
        }
        r.get("api/user/withdraw-records") { c ->
            val page = c.queryInt("page", 1)
            val size = c.queryInt("limit", 20)
            val mine = withdrawals(c.state).values.filter { it.userId == c.user.id }.reversed()
            mapOf("list" to page(mine, page, size).map(::record), "total" to mine.size, "page" to page, "pageSize" to size)
        }
        r.get("api/wallet/transactions") { c ->
            val page = c.queryInt("page", 1)
            val size = c.queryInt("pageSize", 20)
            val entries = c.user.ledger.reversed()
            val mine = withdrawals(c.state).values.filter { it.userId == c.user.id }.reversed()
            envelope(mapOf(
                "list" to page(entries, page, size).map(::unified), "total" to entries.size, "page" to page, "pageSize" to size,
                "hasMore" to (page * size < entries.size), "withdrawals" to page(mine, page, size).map(::walletWithdrawal),
                "withdrawalTotal" to mine.size, "withdrawalHasMore" to (page * size < mine.size),
            ))
        }
        r.get("api/user/transactions") { c ->
            page(c.user.ledger.reversed(), c.queryInt("page", 1), c.queryInt("limit", 50)).map { e ->
                mapOf("id" to e.id, "type" to e.bizType, "walletType" to e.source, "direction" to e.direction,
                    "amount" to if (e.direction == "in") e.amount else -e.amount, "balanceAfter" to e.balanceAfter,
                    "description" to e.remark, "createdAt" to iso(e.createdAt))
            }
        }
        r.get("api/user/transaction-summary") { c ->
            val user = c.user
            val earnings = user.ledger.filter { it.direction == "in" && it.source == "coin" }.reversed()
            val mine = withdrawals(c.state).values.filter { it.userId == user.id }.reversed()
            mapOf(
                "earnings" to earnings.map { mapOf("id" to it.id, "type" to it.bizType, "amount" to it.amount, "description" to it.remark, "createdAt" to iso(it.createdAt)) },
                "withdrawals" to mine.map(::record), "totalEarnings" to earnings.sumOf { it.amount },
                "totalWithdrawn" to mine.filter { it.status == "success" }.sumOf { it.actualAmount }, "coinBalance" to user.coins,
            )
        }
        installWechat(r)
        installUpload(r)
    }

    private class ReceiptAuthorization(val no: String, val userId: String) { var state = "PENDING" }

    private fun installWechat(r: Router) {
        fun auths(state: State) = state.table("receiptAuthorizations") { LinkedHashMap<String, ReceiptAuthorization>() }
        fun authorized(state: State, user: User) = auths(state).values.any { it.userId == user.id && it.state == "AUTHORIZED" }
        fun view(state: State, a: ReceiptAuthorization?, user: User) = envelope(mapOf(
            "enabled" to state.cfg("withdraw.wechatAuthorizationEnabled").asBoolean, "authorized" to authorized(state, user),
            "authorizationNo" to a?.no, "state" to (a?.state ?: if (authorized(state, user)) "AUTHORIZED" else ""),
            "confirmation" to a?.takeIf { it.state == "PENDING" }?.let { confirmation(state, "authorization=${it.no}") },
        ))
        r.post("api/withdraw/wechat-authorization") { c ->
            val user = c.user
            if (!c.state.cfg("withdraw.wechatAuthorizationEnabled").asBoolean || authorized(c.state, user)) return@post view(c.state, null, user)
            if (user.openId == null) throw ApiError(400, "请先绑定微信", "wechat_unbound")
            val a = ReceiptAuthorization(c.state.nextId("wa"), user.id)
            auths(c.state)[a.no] = a
            view(c.state, a, user)
        }
        r.post("api/withdraw/wechat-authorization/{no}/query") { c ->
            val a = auths(c.state)[c.param("no")]?.takeIf { it.userId == c.user.id } ?: throw ApiError(404, "授权单不存在", "authorization_not_found")
            // A pending authorization becomes AUTHORIZED or CLOSED on its first query, decided by
            // settings.wechatUserConfirms. A backend on WeChat Pay would instead take the state
            // that WeChat Pay reports for the user's answer.
            if (a.state == "PENDING") a.state = if (c.state.settings.wechatUserConfirms) "AUTHORIZED" else "CLOSED"
            view(c.state, a, c.user)
        }
        r.post("api/withdraw/{id}/wechat-confirmation") { c ->
            val w = withdrawals(c.state)[c.param("id")]?.takeIf { it.userId == c.user.id } ?: throw ApiError(404, "提现记录不存在", "withdraw_not_found")
            var issue = false
            if (w.status == "processing" && w.transferState == "WAIT_USER_CONFIRM") {
                if (w.confirmationIssued) settle(c.state, w) else { w.confirmationIssued = true; issue = true }
            }
            envelope(mapOf("status" to w.status, "transferState" to w.transferState,
                "confirmation" to if (issue) confirmation(c.state, "transfer=${w.id}") else null,
                "miniProgram" to c.state.cfg("withdraw.miniWithdraw.enabled").asBoolean))
        }
        r.post("api/mini-withdraw/launch") { c ->
            val user = c.user
            if (!c.state.cfg("withdraw.miniWithdraw.enabled").asBoolean) throw ApiError(409, "小程序提现暂未开放", "mini_withdraw_disabled")
            c.str("withdrawId")?.let { id -> withdrawals(c.state)[id]?.takeIf { it.userId == user.id } ?: throw ApiError(404, "提现记录不存在", "withdraw_not_found") }
            val ticket = State.sha256("${user.id}:${c.state.nextId("ticket")}").take(43)
            envelope(mapOf("appId" to c.state.cfg("wechat.appId").asString, "originalId" to c.state.cfg("withdraw.miniWithdraw.originalId").asString,
                "environment" to 0, "path" to "pages/withdraw/index?ticket=$ticket", "expiresAt" to iso(c.state.now() + 300_000)))
        }
    }

    /** The Alipay QR upload: one multipart image part named "file", JPG/PNG/WebP, at most 5 MB; served back under uploads/. */
    private fun installUpload(r: Router) {
        fun store(state: State) = state.table("uploads") { HashMap<String, Pair<String, ByteArray>>() }
        r.post("api/withdraw/alipay-qr/upload") { c ->
            val user = c.user
            val boundary = c.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() }
                ?: throw ApiError(400, "请上传图片文件", "multipart_required")
            val part = multipart(c.body, boundary)["file"] ?: throw ApiError(400, "请上传图片文件", "file_missing")
            val ext = when (part.first.lowercase()) { "image/jpeg" -> "jpg"; "image/png" -> "png"; "image/webp" -> "webp"; else -> throw ApiError(400, "请选择 JPG、PNG 或 WebP 图片", "bad_type") }
            if (part.second.isEmpty() || part.second.size > 5 * 1024 * 1024) throw ApiError(400, "图片不能超过 5MB", "bad_size")
            val name = "${c.state.nextId("qr")}.$ext"
            store(c.state)[name] = part.first to part.second
            user.alipayQrUrl = "${c.server.baseUrl}uploads/alipay-qr/$name"
            envelope(mapOf("url" to user.alipayQrUrl))
        }
        r.get("uploads/alipay-qr/{name}", auth = false) { c ->
            val (type, bytes) = store(c.state)[c.param("name")] ?: throw ApiError(404, "文件不存在")
            Raw(bytes, type)
        }
    }

    /** Minimal multipart/form-data reader: part name → (content type, bytes). */
    private fun multipart(body: ByteArray, boundary: String): Map<String, Pair<String, ByteArray>> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n", "")
            if (head.isEmpty()) return@mapNotNull null
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val type = Regex("Content-Type:\\s*([^\\r\\n]+)", RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1)?.trim() ?: "application/octet-stream"
            val data = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            name to (type to data.toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }
}
