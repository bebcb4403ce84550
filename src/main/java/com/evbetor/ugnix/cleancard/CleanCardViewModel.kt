/*
 * Runs the purchase screen for a card product. Each public action goes through a one-at-a-time
 * launcher that reads the stored token and calls ApiService, and after every call it checks that
 * the same token is still stored before it changes any state. The order list lives in orders, and
 * the repository cards holds status and availability and is given every order or payment result
 * that comes back. A create request is saved in the repository before it is sent. It is cleared
 * only after the server accepts it or rejects it with 400, 409 or 429, so refresh can send the
 * same request again later.
 */
package com.evbetor.ugnix.cleancard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class CleanCardViewModel @Inject constructor(
    private val api: ApiService,
    val cards: CleanCardRepository,
    @param:ApplicationContext private val context: Context
) : ViewModel() {
    val status = cards.status
    val orderAvailability = cards.orderAvailability
    private val _orders = MutableStateFlow<List<CleanCardOrder>>(emptyList())
    val orders: StateFlow<List<CleanCardOrder>> = _orders.asStateFlow()
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    /**
     * Throws when no token is stored or the token is blank, and inside action that error becomes
     * the shown message.
     */
    private fun token() = TokenStore.get(context)?.takeIf { it.isNotBlank() } ?: error("请先登录")

    // Aborts when the signed-in account changed while a request was in flight.
    private fun stillOwner(token: String) { if (TokenStore.get(context) != token) error("登录账号已变更，请重新进入") }

    // Runs one action at a time; failures become a user-facing message, cancellation propagates.
    private fun action(work: suspend (String) -> Unit) {
        // A second call while busy is dropped, not queued. busy is reset in finally, so it clears
        // after success, failure and cancellation alike.
        if (_busy.value) return
        _busy.value = true
        viewModelScope.launch {
            try {
                work(token())
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // For HTTP errors the body is parsed as JSON and its message field is shown. A
                // null body, a parse failure or a missing field falls back to the fixed text.
                // Other errors show at most 120 characters of their message.
                _message.value = if (error is HttpException) runCatching {
                    val raw = error.response()?.errorBody()?.string()
                    Gson().fromJson(raw, JsonObject::class.java).get("message").asString
                }.getOrDefault("暂时无法确认订单，请刷新后重试") else error.message?.take(120) ?: "网络异常，请稍后重试"
            } finally {
                _busy.value = false
            }
        }
    }

    private suspend fun reload(token: String) {
        // Ownership is checked before assigning, so orders fetched for an earlier account never
        // reach orders.
        val loaded = api.cleanCardOrders("Bearer $token"); stillOwner(token)
        _orders.value = loaded
        cards.observeOrders(loaded, token)
        cards.refresh(force = true)
    }

    fun refresh() = action { token ->
        // Resubmit an order request that was saved but never confirmed by the server.
        cards.savedRequest()?.let { request ->
            try {
                api.createCleanCard("Bearer $token", request); stillOwner(token); cards.clearRequest()
            } catch (error: HttpException) {
                // These three codes clear the saved request and the refresh goes on. Any other
                // code rethrows and leaves the request saved for the next refresh.
                if (error.code() !in setOf(400, 409, 429)) throw error
                stillOwner(token); cards.clearRequest()
            }
        }
        cards.recoverPending()
        reload(token)
    }

    fun buy(pack: CleanCardPackage) = action { token ->
        if (orders.value.any { it.pending }) error("请先查询、继续支付或关闭未完成订单")
        val current = cards.refresh(force = true) ?: error("清爽卡状态暂未确认")
        // The chosen package must still match a current package by id, amount and duration. For
        // example, a pack shown at 990 fen that the server now lists at 1290 fen is refused.
        if (!current.purchaseEnabled || current.packages.none {
                it.id == pack.id && it.amountFen == pack.amountFen && it.durationDays == pack.durationDays
            }) error("套餐已更新，请刷新后重新确认")
        stillOwner(token)
        val saved = cards.savedRequest()
        // Availability is checked only for a fresh request. A saved request that was never
        // confirmed is resent even if creation is now blocked.
        if (saved == null) cards.orderAvailability.value?.let { if (!it.canCreate) error(it.message) }
        val request = saved ?: CleanCardRequest(pack.id, current.configVersion, UUID.randomUUID().toString())
            .also { cards.saveRequest(it) }
        // A saved request for a different package blocks the purchase until refresh settles it.
        if (request.packageId != pack.id) error("上次订单尚未确认，请先刷新订单")
        val order = try {
            api.createCleanCard("Bearer $token", request)
        } catch (error: HttpException) {
            if (error.code() !in setOf(400, 409, 429)) throw error
            // The status refresh ignores its own failure, then the original HTTP error is rethrown
            // and becomes the message.
            stillOwner(token); cards.clearRequest(); runCatching { cards.refresh(force = true) }; throw error
        }
        stillOwner(token); cards.clearRequest()
        // The new order goes first, replacing any entry with the same id.
        _orders.value = listOf(order) + orders.value.filterNot { it.id == order.id }
        cards.observeOrders(_orders.value, token)
        payOrder(token, order.id)
    }

    private suspend fun payOrder(token: String, orderId: String) {
        val payment = api.payCleanCard("Bearer $token", orderId); stillOwner(token)
        cards.observePayment(payment.order, token)
        _orders.value = orders.value.map { if (it.id == orderId) payment.order else it }
        // With payment data the gateway is opened and confirmation is left to observation. Without
        // it the orders are reloaded.
        payment.payment?.let {
            WechatPayGateway.pay(context, it)
            _message.value = "已打开微信，支付完成后将自动确认清爽卡"
        } ?: reload(token)
    }

    fun continuePay(id: String) = action { token ->
        val latest = api.queryCleanCard("Bearer $token", id); stillOwner(token)
        cards.observePayment(latest, token)
        // Pays again only when the server still reports the order as pending.
        if (latest.pending) payOrder(token, id) else reload(token)
    }

    fun query(id: String) = action { token ->
        val order = api.queryCleanCard("Bearer $token", id); stillOwner(token)
        cards.observePayment(order, token)
        reload(token)
        // The message comes from the state queried before reload.
        _message.value = when (order.state) {
            "SUCCESS" -> "付款已确认，清爽卡已生效"
            "USERPAYING" -> "微信正在处理支付，请稍后查询"
            "NOTPAY", "CREATED" -> "订单尚未支付，可继续支付或关闭"
            "REFUND" -> "订单已退款，剩余权益已更新"
            else -> "订单状态已更新"
        }
    }

    fun close(id: String) = action { token ->
        val closed = api.closeCleanCard("Bearer $token", id); stillOwner(token)
        cards.observePayment(closed, token)
        reload(token)
        _message.value = if (closed.state == "SUCCESS") "付款已确认，清爽卡已生效"
        else if (closed.state == "CLOSED" && closed.cancelledAt != null) {
            // Reads availability after reload, so it reflects what the repository holds at that
            // point.
            if (cards.orderAvailability.value?.reason == "DAILY_CANCEL_LIMIT")
                "订单已取消，今日取消次数已达上限，请明天再来购买"
            else "订单已取消"
        }
        else if (closed.pending) "订单尚未取消，请查询微信付款结果后重试"
        else "订单状态已更新"
    }

    /**
     * Clears the message after the UI has shown it.
     */
    fun consumeMessage() { _message.value = null }
}
