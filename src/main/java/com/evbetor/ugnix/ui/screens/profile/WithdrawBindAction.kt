package com.evbetor.ugnix.ui.screens.profile

import android.content.Context

/** Starts the WeChat binding from the payout method row; the view model ignores it when already bound. */
internal class WithdrawBindAction(
    private val viewModel: ProfileViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() = viewModel.authorizeWechat(context)
}
