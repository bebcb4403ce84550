/*
 * Chooses the text of a withdrawal record's action label: one fixed string when the record's
 * transferState equals WAIT_USER_CONFIRM, and a different string for every other state.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evbetor.ugnix.data.model.WithdrawRecord

private class WithdrawRecordTransferLabel(
    private val record: WithdrawRecord
) {
    @Composable
    fun RowScope.Label() {
        Text(
            if (record.transferState == "WAIT_USER_CONFIRM") {
                "确认收款"
            } else {
                "查询微信收款进度"
            }
        )
    }
}
