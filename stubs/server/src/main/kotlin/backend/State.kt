// Stands in for the app's backend (stubs/server): all state lives here, in memory, seeded from seed.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

val CHINA: ZoneId = ZoneId.of("Asia/Shanghai")
private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC)

/** ISO-8601 with exactly three fraction digits, the form the app's parsers accept. */
fun iso(millis: Long): String = ISO.format(Instant.ofEpochMilli(millis))

class LedgerEntry(
    val id: String, val userId: String, val bizType: String, val bizId: String?, val direction: String,
    val amount: Int, val balanceAfter: Int, val source: String, val remark: String?, val createdAt: Long,
)

class User(val id: String, var nickname: String, val inviteCode: String, val createdAt: Long) {
    var avatar = ""
    var openId: String? = null
    var wechatName: String? = null
    var installationId: String? = null
    var coins = 0
    /** Promotion wallet, in cents. */
    var promotionBalance = 0
    var promotionIncome = 0
    var contact: String? = null
    var nicknameChangedAt = 0L
    var superiorId: String? = null
    var boundAt = 0L
    var valid = false
    var alipayQrUrl: String? = null
    val ledger = mutableListOf<LedgerEntry>()
}

class Settings {
    /** Which mediation the ad config names: "gromore", "taku" or "tobid". */
    var mediation = "gromore"
    /** Whether the WeChat user accepts the transfers and receipt authorizations the app opens in WeChat. */
    var wechatUserConfirms = true
}

/** The whole in-memory backend. Handlers run one at a time under its lock. */
class State(val seed: JsonObject) {
    val settings = Settings().apply { mediation = seed.path("ad.mediation").asString }
    val users = LinkedHashMap<String, User>()
    val tokens = HashMap<String, String>()
    val usedWechatCodes = HashSet<String>()
    val visitors = HashMap<String, String>()
    val extra = HashMap<String, Any>()
    private var counter = 0
    private val secret = "stand-in-${System.nanoTime()}".toByteArray()

    fun now(): Long = System.currentTimeMillis()
    fun today(): String = LocalDate.now(CHINA).toString()
    fun nextDayStart(): Long = LocalDate.now(CHINA).plusDays(1).atStartOfDay(CHINA).toInstant().toEpochMilli()
    fun nextId(prefix: String): String = "$prefix${++counter}"

    /** Per-domain tables, created on first use so each route file keeps its own state beside its handlers. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> table(name: String, create: () -> T): T = extra.getOrPut(name, create) as T

    fun newUser(nickname: String): User {
        val id = "u${100000 + users.size + 1}"
        val code = sha256(id).filter { it.isDigit() }.take(8).padEnd(8, '7')
        val user = User(id, nickname, "${seed.path("invite.codePrefix").asString}$code", now())
        users[id] = user
        MessageRoutes.welcome(this, user)
        return user
    }

    /** A JWT-shaped token whose payload's "sub" is the account id, as the app reads it. */
    fun issueToken(user: User): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = enc.encodeToString("""{"sub":"${user.id}","iat":${now() / 1000},"jti":"${++counter}"}""".toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        val token = "$head.$body.${enc.encodeToString(mac.doFinal("$head.$body".toByteArray()))}"
        tokens[token] = user.id
        return token
    }

    fun credit(user: User, coins: Int, bizType: String, bizId: String?, remark: String): LedgerEntry {
        user.coins += coins
        val entry = LedgerEntry(nextId("tx"), user.id, bizType, bizId, "in", coins, user.coins, "coin", remark, now())
        user.ledger += entry
        InviteRoutes.shareIncome(this, user, coins)
        return entry
    }

    fun debit(user: User, coins: Int, bizType: String, bizId: String?, remark: String): LedgerEntry {
        if (coins > user.coins) throw ApiError(400, "金币余额不足", "insufficient_balance")
        user.coins -= coins
        return LedgerEntry(nextId("tx"), user.id, bizType, bizId, "out", coins, user.coins, "coin", remark, now()).also { user.ledger += it }
    }

    fun promotionEntry(user: User, cents: Int, direction: String, bizType: String, bizId: String?, remark: String): LedgerEntry {
        user.promotionBalance += if (direction == "in") cents else -cents
        return LedgerEntry(nextId("tx"), user.id, bizType, bizId, direction, cents, user.promotionBalance, "promotion", remark, now())
            .also { user.ledger += it }
    }

    /** Reads a dotted path of the seed, e.g. "withdraw.coinRate". */
    fun cfg(path: String): JsonElement = seed.path(path)

    companion object {
        fun load(): State {
            val text = State::class.java.getResourceAsStream("/seed.json")!!.reader(Charsets.UTF_8).readText()
            return State(JsonParser.parseString(text).asJsonObject)
        }

        fun sha256(value: String): String =
            MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

fun JsonObject.path(path: String): JsonElement =
    path.split('.').fold(this as JsonElement) { node, key -> (node as JsonObject).get(key) ?: error("seed.json lacks $path") }

/** A deep copy of a seed node as plain maps and lists, so handlers can add computed fields. */
fun JsonElement.plain(): Any? = gson.fromJson(this, Any::class.java)

@Suppress("UNCHECKED_CAST")
fun JsonElement.map(): MutableMap<String, Any?> = plain() as MutableMap<String, Any?>

fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
