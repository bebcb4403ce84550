/*
 * Converts amounts into coin costs and balances by coinRate, and normalizes a withdraw config.
 * Disabled or nonpositive options are dropped, the remaining options get computed requiredCoins,
 * and null fields become empty.
 */
package com.evbetor.ugnix.data.model

/**
 * Rounds up, so amount 1 at rate 150 gives (150+99)/100 = 2 coins. Returns null for nonpositive
 * input.
 */
fun requiredCoinsForAmount(amount: Int, coinRate: Int): Long? =
    if (amount > 0 && coinRate > 0) (amount.toLong() * coinRate + 99L) / 100L else null

fun coinBalanceInYuan(balance: Int, coinRate: Int): Double? =
    if (coinRate > 0) balance.toDouble() / coinRate else null

fun WithdrawConfig.validatedCoinConfig(): WithdrawConfig {
    require(coinRate > 0) { "后台金币兑换比例无效，请刷新或联系管理员" }
    val coin = coinWithdrawOptions.orEmpty()
    val quick = quickWithdrawOptions.orEmpty()
    val notice = noticeText.orEmpty()
    val options = withdrawOptions.orEmpty().filter { it.enabled && it.amount > 0 }.map { option ->
        val required = requiredCoinsForAmount(option.amount, coinRate)!!
        // Long arithmetic avoids overflow, and results above the Int range throw before toInt.
        require(required <= Int.MAX_VALUE.toLong()) { "提现档位所需金币超出支持范围" }
        option.copy(
            id = option.id.orEmpty(),
            label = option.label.orEmpty(),
            requiredCoins = required.toInt()
        )
    }
    return copy(
        withdrawOptions = options,
        coinWithdrawOptions = coin,
        quickWithdrawOptions = quick,
        noticeText = notice
    )
}
