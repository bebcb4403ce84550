/*
 * Handles a withdraw tap by checking preconditions in a fixed order, then either shows a toast or
 * starts one of three withdraw paths. Every input is captured at construction except the amount,
 * which is read from the shared state when the click happens.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.evbetor.ugnix.data.model.WalletType
import com.evbetor.ugnix.data.model.WithdrawOption

private class WithdrawClickAction(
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
        // Branches are tried from top to bottom and only the first match runs, so each later
        // branch can assume all earlier checks passed.
        when {
            selectedOption == null -> Toast.makeText(context, "请选择有效的提现金额", Toast.LENGTH_SHORT).show()
            // A non-blank notice on the option blocks the withdrawal entirely and is shown as a
            // long toast.
            !selectedOption.withdrawalNotice.isNullOrBlank() -> Toast.makeText(
                context,
                selectedOption.withdrawalNotice,
                Toast.LENGTH_LONG
            ).show()
            // The WeChat binding is required only when the QR path is not used.
            !isWechatBound && !requiresQr -> Toast.makeText(context, "请先绑定微信", Toast.LENGTH_SHORT).show()
            // A null requirement and a shortfall share one toast; for example, 500 required
            // against a balance of 300 stops here, while equal values pass.
            requiredCoins == null || requiredCoins > coinBalance -> Toast.makeText(
                context,
                "金币余额不足或兑换比例无效",
                Toast.LENGTH_SHORT
            ).show()
            // Mini withdraw is checked before QR, so it wins when both are set.
            useMiniWithdraw -> viewModel.openMiniWithdraw(context, selectedAmount.intValue)
            // The QR path only sets showConfirm, while the fallback submits at once with an empty
            // string and the COIN wallet type.
            requiresQr -> showConfirm.value = true
            else -> viewModel.submitWithdraw(context, selectedAmount.intValue, "", WalletType.COIN)
        }
    }
}
