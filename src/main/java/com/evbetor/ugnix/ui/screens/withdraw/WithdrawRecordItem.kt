/*
 * Renders one withdrawal record as a white rounded card with a border. The top row pairs the
 * wallet label with the amount. The second row pairs the creation time with the status. Below them
 * come the amount actually received, a reject reason when one applies, and an optional confirm
 * button. Every value is read straight from the WithdrawRecord. The one action is
 * onConfirm(record.id), which the caller handles. The isConfirming flag only enables or disables
 * that button.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evbetor.ugnix.data.model.WithdrawRecord
import com.evbetor.ugnix.data.model.WithdrawStatus
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.withdrawalMoney
import com.evbetor.ugnix.ui.theme.TextSecondary
import com.evbetor.ugnix.ui.theme.UgnixTypography
import com.evbetor.ugnix.util.ChinaTime

/**
 * One withdrawal: wallet, amount, status and time. A WeChat payout still processing offers the
 * receipt step, which continues this withdrawal by its id; the button stays disabled while any
 * confirmation is running.
 */
@Composable
internal fun WithdrawRecordItem(
    record: WithdrawRecord,
    isConfirming: Boolean,
    onConfirm: (String) -> Unit,
) {
    // The test tag carries the record id, so a UI test can find the card for one specific
    // withdrawal.
    Surface(
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        border = BorderStroke(1.dp, TreasureStyle.border),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).testTag("withdraw-record-${record.id}"),
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight(1f) label takes the free width, which pushes the amount to the right
                // edge of the row.
                Text(
                    "${record.walletType.getDisplayName()}提现",
                    Modifier.weight(1f),
                    style = UgnixTypography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = TreasureStyle.ink,
                )
                // The amount is formatted by withdrawalMoney and shown in the larger titleLarge
                // style, so it stands out from the labels.
                Text("¥${withdrawalMoney(record.amount)}", style = UgnixTypography.titleLarge, color = TreasureStyle.ink)
            }
            Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                // ChinaTime.format first parses the stringified createdAt as epoch digits, an ISO
                // value or a local timestamp, then prints it in Asia/Shanghai time. A value it
                // cannot parse is shown exactly as it came.
                Text(
                    ChinaTime.format(record.createdAt.toString(), "yyyy-MM-dd HH:mm"),
                    Modifier.weight(1f),
                    style = UgnixTypography.bodySmall,
                    color = TextSecondary,
                )
                // Only FAILED takes the Debit colour; every other status, PROCESSING included, is
                // shown in green.
                Text(
                    record.status.displayName,
                    style = UgnixTypography.bodySmall,
                    color = if (record.status == WithdrawStatus.FAILED) TreasureStyle.Debit else TreasureStyle.green,
                )
            }
            // Shown for every record whatever its status, so a failed withdrawal still lists its
            // actual amount.
            Text(
                "实际到账 ¥${withdrawalMoney(record.actualAmount)}",
                Modifier.padding(top = 4.dp),
                style = UgnixTypography.bodySmall,
                color = TextSecondary,
            )
            // The reason appears only when the status is FAILED and the text is non-blank. A null
            // or blank reason, or a reason on any other status, shows nothing.
            record.rejectReason?.takeIf { record.status == WithdrawStatus.FAILED && it.isNotBlank() }?.let {
                Text(it, Modifier.padding(top = 4.dp), style = UgnixTypography.bodySmall, color = TreasureStyle.Debit)
            }
            // Both conditions must hold. The status must be PROCESSING, and payoutMethod must be
            // exactly the lowercase string "wechat". Any other method or case hides the button.
            if (record.status == WithdrawStatus.PROCESSING && record.payoutMethod == "wechat") {
                // The click hands this record's id to onConfirm. The label comes from
                // WithdrawRecordStatusText(record), invoked inside the button's RowScope.
                Button(
                    onClick = { onConfirm(record.id) },
                    enabled = !isConfirming,
                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = TreasureStyle.green, contentColor = Color.White),
                    content = { with(WithdrawRecordStatusText(record)) { invoke() } },
                )
            }
        }
    }
}
