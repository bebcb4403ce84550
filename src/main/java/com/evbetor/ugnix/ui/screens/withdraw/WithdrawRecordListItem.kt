package com.evbetor.ugnix.ui.screens.withdraw

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.evbetor.ugnix.data.model.WithdrawRecord

internal class WithdrawRecordListItem(
    private val items: List<*>,
    private val confirming: State<*>?,
    private val viewModel: WithdrawRecordsViewModel,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if the entry at this index is not a WithdrawRecord or the index is outside items.
        val item = items[index] as WithdrawRecord
        // Passes true only when confirming holds this row's record id;
        // a null State counts as not confirming.
        WithdrawRecordItem(item, readConfirming(confirming) == item.id, ConfirmAction(viewModel, context, item))
    }
}
