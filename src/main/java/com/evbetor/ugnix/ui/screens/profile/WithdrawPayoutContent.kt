/*
 * Adapts the payout method section to lazy-list item content. It forwards the withdraw flags, the
 * bound WeChat name read from the profile state, and a bind action built from the view model and
 * context.
 */
package com.evbetor.ugnix.ui.screens.profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.data.model.WithdrawOption

private class WithdrawPayoutContent(
    private val selectedOption: WithdrawOption?,
    private val requiresQr: Boolean,
    private val isWechatBound: Boolean,
    private val isLoading: Boolean,
    private val useMiniWithdraw: Boolean,
    private val userProfile: State<UserProfile?>,
    private val viewModel: ProfileViewModel,
    private val context: Context
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        PayoutMethodSection(
            selectedOption,
            requiresQr,
            userProfile.value?.wechatName,
            isWechatBound,
            isLoading,
            useMiniWithdraw,
            WithdrawBindAction(viewModel, context)
        )
    }
}
