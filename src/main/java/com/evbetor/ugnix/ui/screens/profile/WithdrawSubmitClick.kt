/*
 * Checks a withdraw request on click, then sends it to one of three actions. The checks run in
 * order, and the first failure shows a short toast and stops: a selected option, a WeChat binding
 * unless a QR flow is required, and a known coin cost no larger than the balance. A request that
 * passes opens the mini withdraw flow, sets showConfirm to show a confirmation, or submits a coin
 * withdrawal directly, using the amount read from selectedAmount at click time.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.evbetor.ugnix.data.model.WalletType
import com.evbetor.ugnix.data.model.WithdrawOption

internal class WithdrawSubmitClick(
    private val selectedOption: WithdrawOption?,
    private val context: Context,
    private val isWechatBound: Boolean,
    private val requiresQr: Boolean,
    private val requiredCoins: Long?,
    private val coinBalance: Int,
    private val useMiniWithdraw: Boolean,
    private val viewModel: ProfileViewModel,
    private val selectedAmount: MutableIntState,
    private val showConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        when {
            selectedOption == null -> Toast.makeText(context, "请选择有效的提现金额", Toast.LENGTH_SHORT).show()
            !isWechatBound && !requiresQr ->
                Toast.makeText(context, "请先绑定微信", Toast.LENGTH_SHORT).show()
            (requiredCoins == null) || (requiredCoins > coinBalance) ->
                Toast.makeText(context, "金币余额不足或兑换比例无效", Toast.LENGTH_SHORT).show()
            // Mini withdraw is checked before the QR confirmation, so it wins when both flags are
            // set.
            useMiniWithdraw -> viewModel.openMiniWithdraw(context, selectedAmount.intValue)
            requiresQr -> showConfirm.value = true
            else -> viewModel.submitWithdraw(
                context = context,
                amount = selectedAmount.intValue,
                realName = "",
                walletType = WalletType.COIN,
            )
        }
    }
}
