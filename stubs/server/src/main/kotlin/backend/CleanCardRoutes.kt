// Stands in for the app's backend (stubs/server): the clean card (ad-free pass) status and its WeChat Pay orders.
package backend

import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

/**
 * Orders are created, paid for in WeChat, queried and closed; an order stays unpaid ("NOTPAY")
 * until a test's own call of BackendServer.markCleanCardOrderPaid. No route can pay one.
 */
object CleanCardRoutes {
    class Order(val id: String, val orderNo: String, val userId: String, val packageName: String, val amountFen: Int, val durationDays: Int, val createdAt: Long) {
        var state = "CREATED"
        var paidAt: Long? = null
        var cancelledAt: Long? = null
        var grantStartAt: Long? = null
        var grantEndAt: Long? = null
        var requestId: String? = null
    }

    /**
     * The payment signature below is made with an RSA key pair generated in this process on first
     * use, not with a WeChat Pay merchant private key, so no merchant certificate verifies it.
     */
    private val signer by lazy { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }

    private fun orders(state: State) = state.table("cleanCardOrders") { LinkedHashMap<String, Order>() }
    private fun dayStart(state: State) = java.time.LocalDate.now(CHINA).atStartOfDay(CHINA).toInstant().toEpochMilli()

    /** Unpaid orders past their payment window close by themselves. */
    private fun expire(state: State, o: Order): Order {
        if (o.state in setOf("CREATED", "NOTPAY") && state.now() > o.createdAt + state.cfg("cleanCard.payWindowSeconds").asLong * 1000) o.state = "CLOSED"
        return o
    }

    private fun json(o: Order) = mapOf(
        "id" to o.id, "orderNo" to o.orderNo, "packageName" to o.packageName, "amountFen" to o.amountFen, "durationDays" to o.durationDays,
        "state" to o.state, "paidAt" to o.paidAt?.let(::iso), "createdAt" to iso(o.createdAt), "expiresAt" to iso(o.createdAt + 30 * 60_000L),
        "grantStartAt" to o.grantStartAt?.let(::iso), "grantEndAt" to o.grantEndAt?.let(::iso), "cancelledAt" to o.cancelledAt?.let(::iso),
    )

    private fun mine(c: Call) = orders(c.state).values.filter { it.userId == c.user.id }.map { expire(c.state, it) }
    private fun find(c: Call) = mine(c).firstOrNull { it.id == c.param("id") } ?: throw ApiError(404, "订单不存在", "order_not_found")

    private fun status(c: Call): Map<String, Any?> {
        val now = c.state.now()
        val mine = mine(c)
        val end = mine.mapNotNull { it.grantEndAt }.maxOrNull()
        val cfg = c.state.cfg("cleanCard").asJsonObject
        val cancelled = mine.count { (it.cancelledAt ?: 0) >= dayStart(c.state) }
        val limit = cfg.get("dailyCancelLimit").asInt
        val nextOrderAt = mine.maxOfOrNull { it.createdAt }?.plus(cfg.get("minIntervalSeconds").asLong * 1000)?.takeIf { it > now }
        val status = mapOf(
            "serverNow" to iso(now), "active" to (end != null && end > now), "expiresAt" to end?.takeIf { it > now }?.let(::iso),
            "purchaseEnabled" to cfg.get("purchaseEnabled").asBoolean, "configVersion" to cfg.get("configVersion").asInt,
            "packages" to cfg.get("packages").plain(),
            "orderLimits" to mapOf("minIntervalSeconds" to cfg.get("minIntervalSeconds").asInt, "dailyCancelLimit" to limit,
                "cancelledToday" to cancelled, "remainingCancels" to (limit - cancelled).coerceAtLeast(0), "resetAt" to iso(c.state.nextDayStart()),
                "nextOrderAt" to nextOrderAt?.let(::iso),
                "reason" to when { cancelled >= limit -> "DAILY_CANCEL_LIMIT"; nextOrderAt != null -> "ORDER_COOLDOWN"; else -> null }),
        )
        // The status also under "status", for callers that read it wrapped.
        return status + ("status" to status)
    }

    fun markPaid(state: State, orderId: String) {
        val o = orders(state)[orderId] ?: error("no clean-card order $orderId")
        check(o.state in setOf("CREATED", "NOTPAY", "USERPAYING", "CLOSED")) { "order $orderId is ${o.state}" }
        val start = maxOf(state.now(), orders(state).values.filter { it.userId == o.userId }.mapNotNull { it.grantEndAt }.maxOrNull() ?: 0L)
        o.state = "SUCCESS"; o.paidAt = state.now(); o.cancelledAt = null
        o.grantStartAt = start; o.grantEndAt = start + o.durationDays * 86_400_000L
    }

    fun install(r: Router) {
        r.get("api/clean-card/status") { c -> status(c) }
        r.get("api/clean-card/orders") { c -> mine(c).reversed().map(::json) }
        r.post("api/clean-card/orders") { c ->
            val user = c.user
            val requestId = c.requireStr("requestId")
            mine(c).firstOrNull { it.requestId == requestId }?.let { return@post json(it) }
            val cfg = c.state.cfg("cleanCard").asJsonObject
            if (!cfg.get("purchaseEnabled").asBoolean) throw ApiError(409, "清爽卡暂停购买", "purchase_disabled")
            if (c.int("configVersion") != cfg.get("configVersion").asInt) throw ApiError(409, "套餐已更新，请刷新后重新确认", "config_changed")
            val pack = cfg.getAsJsonArray("packages").objects().firstOrNull { it.get("id").asString == c.requireStr("packageId") && it.get("enabled").asBoolean }
                ?: throw ApiError(400, "套餐不存在或已下架", "package_not_found")
            if (mine(c).any { it.state in setOf("CREATED", "NOTPAY", "USERPAYING") }) throw ApiError(409, "请先查询、继续支付或关闭未完成订单", "pending_order")
            val limits = status(c)["orderLimits"] as Map<*, *>
            when (limits["reason"]) {
                "DAILY_CANCEL_LIMIT" -> throw ApiError(429, "今日取消次数已达上限，请明天再来购买", "DAILY_CANCEL_LIMIT")
                "ORDER_COOLDOWN" -> throw ApiError(429, "下单过于频繁，请稍后再试", "ORDER_COOLDOWN")
            }
            val o = Order(c.state.nextId("cc"), "CC${System.currentTimeMillis()}${c.state.nextId("")}", user.id, pack.get("name").asString,
                pack.get("amountFen").asInt, pack.get("durationDays").asInt, c.state.now())
            o.requestId = requestId
            orders(c.state)[o.id] = o
            json(o)
        }
        r.post("api/clean-card/orders/{id}/pay") { c ->
            val o = find(c)
            val payment = if (o.state in setOf("CREATED", "NOTPAY")) {
                o.state = "NOTPAY"
                val appId = c.state.cfg("wechat.appId").asString
                val time = (c.state.now() / 1000).toString()
                val nonce = State.sha256(o.id + time).take(32)
                // This prepay id is built locally from a hash of the order number, whereas in
                // WeChat Pay a prepay id is issued by WeChat's own order API, so WeChat itself
                // does not know this one.
                val prepay = "wx" + State.sha256(o.orderNo).take(30)
                val sign = Signature.getInstance("SHA256withRSA").apply {
                    initSign(signer.private); update("$appId\n$time\n$nonce\nprepay_id=$prepay\n".toByteArray())
                }.sign()
                mapOf("appId" to appId, "partnerId" to c.state.cfg("withdraw.mchId").asString, "prepayId" to prepay, "packageValue" to "Sign=WXPay",
                    "nonceStr" to nonce, "timeStamp" to time, "sign" to Base64.getEncoder().encodeToString(sign))
            } else null
            mapOf("order" to json(o), "payment" to payment)
        }
        r.post("api/clean-card/orders/{id}/query") { c -> json(find(c)) }
        r.post("api/clean-card/orders/{id}/recover") { c -> mapOf("order" to json(find(c))) }
        r.post("api/clean-card/orders/{id}/close") { c ->
            val o = find(c)
            if (o.state in setOf("CREATED", "NOTPAY", "USERPAYING")) { o.state = "CLOSED"; o.cancelledAt = c.state.now() }
            json(o)
        }
    }
}
