/*
 * Picks a record's row label from its transferState, and also holds the isLoading reader that the
 * buttons use.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.evbetor.ugnix.data.model.WithdrawRecord

// Reads the delegated `isLoading` state of the records screen.
internal fun readIsLoading(state: State<Boolean>): Boolean = state.value

internal class WithdrawRecordStatusText(
    private val record: WithdrawRecord,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Case-sensitive match: only WAIT_USER_CONFIRM and TRANSFERING get the confirm label, and
        // every other state gets the progress label.
        Text(if (record.transferState == "WAIT_USER_CONFIRM" || record.transferState == "TRANSFERING") "确认收款" else "查询微信收款进度")
    }
}
