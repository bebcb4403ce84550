/*
 * Click handler that asks the view model to confirm one withdraw record, passing the given Context
 * and only the record's id.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import android.content.Context

import com.evbetor.ugnix.data.model.WithdrawRecord

internal class ConfirmAction(
    private val viewModel: WithdrawRecordsViewModel,
    private val context: Context,
    private val record: WithdrawRecord,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.confirm(context, record.id)
    }
}
