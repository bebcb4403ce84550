/*
 * Fills a LazyListScope with the withdraw screen's rows in a fixed order: balance, amount picker,
 * payout method, tips, an optional tip for existing WeChat users, and a closing spacer. Plain
 * values are captured at construction, while the three state holders are read when the list is
 * built or its rows compose. The amount picker writes back into the caller-owned MutableIntState,
 * so the caller sees the new selection.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.data.model.WithdrawConfig
import com.evbetor.ugnix.data.model.WithdrawOption

/** Renders the scrollable list portion of WithdrawScreen. */
internal class WithdrawListContent(
    private val requiresQr: Boolean,
    private val useMiniWithdraw: Boolean,
    private val coinBalance: Int,
    private val exchangeRate: Int,
    private val rmbBalance: Double?,
    private val withdrawOptions: List<WithdrawOption>,
    private val selectedAmount: MutableIntState,
    private val selectedOption: WithdrawOption?,
    private val isWechatBound: Boolean,
    private val isLoading: Boolean,
    private val userProfile: State<UserProfile?>,
    private val viewModel: ProfileViewModel,
    private val context: Context,
    private val withdrawTips: String,
    private val withdrawConfig: State<WithdrawConfig?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            withdrawBalanceSection(coinBalance, exchangeRate, rmbBalance)
        }

        scope.item {
            // The selector shows the current intValue and stores the tapped amount in the same
            // state object, which drives recomposition.
            WithdrawAmountSelector(
                options = withdrawOptions,
                selectedAmount = selectedAmount.intValue,
                onSelect = { selectedAmount.intValue = it }
            )
        }

        scope.item {
            // wechatName is null until the profile state holds a value; hasAlipayQr receives
            // requiresQr as given.
            PayoutMethodSection(
                selectedOption = selectedOption,
                hasAlipayQr = requiresQr,
                wechatName = userProfile.value?.wechatName,
                isWechatBound = isWechatBound,
                isLoading = isLoading,
                isMiniApp = useMiniWithdraw,
                onAuthorizeWechat = { viewModel.authorizeWechat(context) }
            )
        }

        scope.item {
            WithdrawTipsSection(withdrawTips = withdrawTips)
        }

        // Read once per invoke, so a null config leaves out the extra tip row entirely.
        val config = withdrawConfig.value
        // The extra tip shows only if config is loaded, WeChat authorization is enabled, no QR is
        // required and mini withdraw is off; for example requiresQr false with useMiniWithdraw
        // true shows nothing.
        if (config != null && config.wechatAuthorizationEnabled && !requiresQr) {
            if (!useMiniWithdraw) scope.item {
                ExistingWechatUserTipsSection()
            }
        }

        // Leaves 100 dp of empty space below the last row.
        scope.item {
            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}
