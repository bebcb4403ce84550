// Stands in for the app's backend (stubs/server): starts the HTTP server and offers the small API tests use.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/**
 * The backend stand-in. `BackendServer.start(port)` listens on 127.0.0.1; `stop()` ends it,
 * `reset()` forgets every account and order (test isolation), and the two settings below are the
 * switches tests may turn. Only a test's own call to [markCleanCardOrderPaid] ever pays an order.
 */
class BackendServer private constructor(val port: Int) {
    @Volatile var state: State = State.load()
        private set
    private val router = Router().also { r ->
        AuthRoutes.install(r)
        AdRoutes.install(r)
        EngagementRoutes.install(r)
        WalletRoutes.install(r)
        InviteRoutes.install(r)
        MessageRoutes.install(r)
        ContentRoutes.install(r)
        CleanCardRoutes.install(r)
        RiskRoutes.install(r)
    }
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 64)
    private val pool = Executors.newFixedThreadPool(8) { Thread(it, "backend-stand-in").apply { isDaemon = true } }
    /** The HTTPS side that serves the update APK (the app only downloads it over HTTPS). */
    val updates = UpdatePackage(this)

    /** Which mediation the ad config names: "gromore", "taku" or "tobid". */
    var mediation: String
        get() = state.settings.mediation
        set(value) {
            require(value in setOf("gromore", "taku", "tobid")) { "unknown mediation $value" }
            synchronized(this) { state.settings.mediation = value }
        }

    /** Whether the WeChat user accepts what the app opens in WeChat (transfer receipts, receipt authorizations). */
    var wechatUserConfirms: Boolean
        get() = state.settings.wechatUserConfirms
        set(value) = synchronized(this) { state.settings.wechatUserConfirms = value }

    val baseUrl: String get() = "http://127.0.0.1:$port/"

    private fun start(): BackendServer {
        http.executor = pool
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
        updates.stop()
        pool.shutdownNow()
    }

    /** Back to the seed: no accounts, tokens, sessions or orders. Settings return to the seed's too. */
    fun reset() = synchronized(this) { state = State.load() }

    /** The test's own "WeChat Pay succeeded" for one clean-card order; no HTTP route can do this. */
    fun markCleanCardOrderPaid(orderId: String) = synchronized(this) { CleanCardRoutes.markPaid(state, orderId) }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val body = exchange.requestBody.readBytes()
            val result: Any? = try {
                synchronized(this) { router.dispatch(exchange, this, body) }
            } catch (error: ApiError) {
                error
            } catch (error: Exception) {
                ApiError(500, "服务异常：${error.message}", "internal_error")
            }
            when (result) {
                is Raw -> {
                    result.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
                    exchange.responseHeaders.add("Content-Type", result.contentType)
                    if (exchange.requestMethod == "HEAD") exchange.sendResponseHeaders(result.status, -1)
                    else {
                        exchange.sendResponseHeaders(result.status, if (result.bytes.isEmpty()) -1 else result.bytes.size.toLong())
                        exchange.responseBody.write(result.bytes)
                    }
                }
                is ApiError -> write(exchange, result.status, mapOf("code" to result.code, "message" to result.message, "reason" to result.reason) + result.extra)
                else -> write(exchange, 200, result ?: envelope(null))
            }
        }
    }

    private fun write(exchange: HttpExchange, status: Int, value: Any) {
        val bytes = gson.toJson(value).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** Starts the stand-in on 127.0.0.1:[port] and returns it running. */
        @JvmStatic
        fun start(port: Int = Integer.getInteger("backend.port", 18080)): BackendServer = BackendServer(port).start()

        /** `mvn -pl stubs/server exec:java` or `java -cp ... backend.BackendServer`: runs until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: Integer.getInteger("backend.port", 18080))
            println("backend stand-in listening on ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
