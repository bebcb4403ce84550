// Stands in for the app's backend (stubs/server): the small HTTP layer every route file uses.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

/** A refusal the app can read: HTTP status plus the JSON body its callers parse (code, message, reason). */
class ApiError(
    val status: Int,
    override val message: String,
    val reason: String? = null,
    val code: Any = status,
    val extra: Map<String, Any?> = emptyMap(),
) : Exception(message)

/** A non-JSON answer, such as the update APK. */
class Raw(val bytes: ByteArray, val contentType: String, val status: Int = 200, val headers: Map<String, String> = emptyMap())

/** The `ApiResponse` envelope that the repositories unwrap (code 0 means success). */
fun envelope(data: Any?, message: String = "ok"): Map<String, Any?> = mapOf("code" to 0, "message" to message, "data" to data)

val gson: Gson = GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

/** One request as a handler sees it. */
class Call(val exchange: HttpExchange, val server: BackendServer, val params: Map<String, String>, val body: ByteArray) {
    val state: State = server.state
    val method: String = exchange.requestMethod
    val query: Map<String, String> = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }.getOrNull() ?: JsonObject()
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    fun param(name: String): String = params.getValue(name)
    fun queryInt(name: String, default: Int): Int = query[name]?.toIntOrNull() ?: default
    fun requireQuery(name: String): String = query[name]?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "缺少参数 $name")

    fun str(name: String): String? = json.get(name)?.takeIf { it.isJsonPrimitive }?.asString
    fun int(name: String): Int? = json.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt()
    fun bool(name: String): Boolean? = json.get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean
    fun requireStr(name: String): String = str(name)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "缺少参数 $name")

    /** The bearer token the request carries, if any (blank headers count as none). */
    val token: String? get() = header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    /** The signed-in account, or null when the request carries no valid token. */
    val userOrNull: User? get() = token?.let { state.tokens[it] }?.let { state.users[it] }

    /** The signed-in account; a missing or unknown token is refused with 401 so the app drops its session. */
    val user: User get() = userOrNull ?: throw ApiError(401, "登录已失效，请重新登录", "unauthorized")
}

private class Route(val method: String, val segments: List<String>, val auth: Boolean, val handler: (Call) -> Any?)

/** Matches "api/x/{id}/y" patterns; route files register into it by domain. */
class Router {
    private val routes = mutableListOf<Route>()

    fun get(path: String, auth: Boolean = true, handler: (Call) -> Any?) = add("GET", path, auth, handler)
    fun post(path: String, auth: Boolean = true, handler: (Call) -> Any?) = add("POST", path, auth, handler)
    fun put(path: String, auth: Boolean = true, handler: (Call) -> Any?) = add("PUT", path, auth, handler)
    fun delete(path: String, auth: Boolean = true, handler: (Call) -> Any?) = add("DELETE", path, auth, handler)

    private fun add(method: String, path: String, auth: Boolean, handler: (Call) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), auth, handler)
    }

    /** Literal segments win over {placeholders}, so "api/message/stats" is not read as a message id. */
    fun dispatch(exchange: HttpExchange, server: BackendServer, body: ByteArray): Any? {
        val parts = exchange.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val candidates = routes.filter { it.segments.size == parts.size }.mapNotNull { route ->
            val params = mutableMapOf<String, String>()
            val ok = route.segments.indices.all { i ->
                val s = route.segments[i]
                if (s.startsWith("{")) { params[s.trim('{', '}')] = parts[i]; true } else s == parts[i]
            }
            if (ok) route to params else null
        }.sortedByDescending { (route, _) -> route.segments.count { !it.startsWith("{") } }
        if (candidates.isEmpty()) throw ApiError(404, "接口不存在", "not_found")
        val (route, params) = candidates.firstOrNull { it.first.method == exchange.requestMethod }
            ?: throw ApiError(405, "请求方法不支持", "method_not_allowed")
        val call = Call(exchange, server, params, body)
        if (route.auth) call.user
        RiskRoutes.refuseBanned(call)
        return route.handler(call)
    }
}

fun JsonElement?.strOrNull(): String? = this?.takeIf { it.isJsonPrimitive }?.asString
