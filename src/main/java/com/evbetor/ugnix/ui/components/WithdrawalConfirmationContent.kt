/*
 * Renders the body of the withdrawal confirmation. It shows a title, the net amount in large type,
 * and a tinted receipt card listing wallet, requested amount, an optional coin cost, net amount
 * and payee. Below that come a payee-specific follow-up and the cancel and confirm row. The
 * composable holds no state of its own beyond its scroll position. Every value arrives as a
 * parameter, and every action goes back out through onDismiss, onPickAlipayQr or onConfirm.
 * requireAlipayQr is tested before wechatBound everywhere, so a bound WeChat account never shows
 * while a QR is required.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Body of [WithdrawalConfirmationDialog]: the net amount, what is paid out and to whom, then
 * cancel and confirm. The payee is the Alipay QR when the option asks for one, else the bound
 * WeChat account. Confirm follows submitEnabled, which the dialog has already worked out; cancel
 * is off while a submission runs, as the dialog's own dismissal is.
 */
@Composable
internal fun WithdrawalConfirmationContent(
    isSubmitting: Boolean,
    onDismiss: () -> Unit,
    walletName: String,
    requireAlipayQr: Boolean,
    actualAmount: Int,
    coinCost: Long?,
    amount: Int,
    wechatBound: Boolean,
    wechatNickname: String?,
    isUploadingQr: Boolean,
    onPickAlipayQr: () -> Unit,
    hasQr: Boolean,
    alipayQrUrl: String?,
    submitEnabled: Boolean,
    onConfirm: () -> Unit,
) {
    // Scrolls inside the dialog's capped height, so the buttons stay reachable on short screens.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = "确认提现",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // The headline uses actualAmount, the net figure, not amount; both pass through
        // withdrawalMoney, so they share whatever unit that function converts from.
        ReceiptAmount("¥${withdrawalMoney(actualAmount)}")
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ReceiptSoft, RoundedCornerShape(14.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            ReceiptRow("提现钱包", walletName)
            // The requested amount sits above the net row so the two can be compared; any
            // difference between amount and actualAmount is worked out by the caller, not here.
            ReceiptRow("提现金额", "¥${withdrawalMoney(amount)}")
            // Only coin withdrawals pass a cost; wallet cash has none to show.
            coinCost?.let { ReceiptRow("消耗金币", it.toString()) }
            ReceiptRow("实际到账", "¥${withdrawalMoney(actualAmount)}", emphasis = true)
            // The when picks the first true case. With requireAlipayQr = true, hasQr = false and
            // wechatBound = true, the row reads "未上传支付宝收款码"; the WeChat case is never reached.
            ReceiptRow(
                "收款账户",
                when {
                    requireAlipayQr -> if (hasQr) "支付宝收款码" else "未上传支付宝收款码"
                    // A null or blank nickname falls back to the generic bound label, so this row
                    // never shows an empty value.
                    wechatBound -> wechatNickname?.takeIf { it.isNotBlank() } ?: "已绑定微信"
                    else -> "未绑定微信"
                },
            )
        }
        // At most one follow-up appears: the QR preview and picker when a QR is required,
        // otherwise a bind hint only while WeChat is unbound. A bound WeChat account adds nothing
        // below the card.
        if (requireAlipayQr) {
            if (hasQr) {
                // The preview is gated on hasQr alone; alipayQrUrl goes to the image loader as
                // given.
                AsyncImage(
                    model = alipayQrUrl,
                    contentDescription = "支付宝收款码",
                    modifier = Modifier
                        .size(120.dp)
                        .align(Alignment.CenterHorizontally),
                )
            }
            // The picker is off during an upload and during submission, so no second upload starts
            // while one runs or while the withdrawal is being sent.
            OutlinedButton(
                onClick = onPickAlipayQr,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("withdrawal-pick-qr"),
                enabled = !isUploadingQr && !isSubmitting,
            ) {
                Text(
                    when {
                        // Uploading is checked before hasQr, so replacing an existing QR shows the
                        // progress text rather than the re-upload label.
                        isUploadingQr -> "收款码上传中…"
                        hasQr -> "重新上传收款码"
                        else -> "上传支付宝收款码"
                    },
                    color = ReceiptAccent,
                )
            }
        } else if (!wechatBound) {
            Text("请先绑定微信再提现", color = ReceiptAccent, fontSize = 12.sp)
        }
        // Both buttons take weight 1f, splitting the row evenly.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Cancel follows isSubmitting only, while confirm below follows submitEnabled only;
            // this composable does not combine the two.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                enabled = !isSubmitting,
            ) { `ComposableSingletons$WithdrawalConfirmationDialogKt`.cancelButtonLabel() }
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .weight(1f)
                    .testTag("withdrawal-confirm"),
                enabled = submitEnabled,
                colors = ButtonDefaults.buttonColors(containerColor = ReceiptAccent, contentColor = Color.White),
                content = `ComposableSingletons$WithdrawalConfirmationDialogKt`.confirmButtonLabel,
            )
        }
    }
}
