/*
 * Builds the withdrawal confirmation dialog in Compose. It first works out whether submission is
 * allowed from the amounts, the upload and submit flags, and the receipt the withdrawal needs. It
 * then shows a white card, capped in width and height, and hands all state and callbacks to
 * WithdrawalConfirmationContent. While isSubmitting is true, the dialog ignores every way of
 * dismissing it. The helpers format cent amounts, shrink a one-line amount to the largest font
 * that fits, and lay out label/value rows.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.math.BigDecimal

private val ReceiptInk = Color(0xFF302720)
internal val ReceiptMuted = Color(0xFF7C7168)
internal val ReceiptAccent = Color(0xFFCF512D)
internal val ReceiptSoft = Color(0xFFFFF3E9)

/**
 * Reads the Int as hundredths with scale 2, so 12345 gives "123.45", 5 gives "0.05" and -250 gives
 * "-2.50". toPlainString keeps the output out of exponent notation.
 */
fun withdrawalMoney(cents: Int): String {
    return BigDecimal.valueOf(cents.toLong(), 2).toPlainString()
}

@Composable
fun WithdrawalConfirmationDialog(
    walletName: String,
    amount: Int,
    actualAmount: Int,
    coinCost: Long? = null,
    wechatBound: Boolean,
    wechatNickname: String?,
    requireAlipayQr: Boolean,
    alipayQrUrl: String?,
    isUploadingQr: Boolean,
    isSubmitting: Boolean,
    canSubmit: Boolean,
    onPickAlipayQr: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    PauseAdsForAction()
    // A null, empty or whitespace-only URL counts as no QR.
    val hasQr = !alipayQrUrl.isNullOrBlank()
    // Submitting needs a receipt: an Alipay QR when required, otherwise a bound WeChat account
    val submitEnabled = canSubmit && amount > 0 && actualAmount > 0 && !isUploadingQr && !isSubmitting &&
        if (requireAlipayQr) hasQr else wechatBound

    // onDismissRequest is dropped while submitting, and back press and outside taps are also
    // disabled then. usePlatformDefaultWidth is false so that the Surface's own padding and width
    // cap set the size.
    Dialog(
        onDismissRequest = {
            if (!isSubmitting) {
                onDismiss()
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = !isSubmitting,
            dismissOnClickOutside = !isSubmitting,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The card gets 28dp of padding on each side and is capped at 320dp wide. Its height is
        // capped at the smaller of 480dp and 76% of screen height: a 600dp screen gives 456dp, and
        // an 800dp screen gives 480dp because 608dp is larger.
        Surface(
            modifier = Modifier
                .padding(horizontal = 28.dp)
                .widthIn(max = 320.dp)
                .fillMaxWidth()
                .heightIn(
                    max = minOf(
                        480.dp,
                        (LocalConfiguration.current.screenHeightDp * 0.76f).dp,
                    ),
                )
                .testTag("withdrawal-confirmation"),
            shape = RoundedCornerShape(22.dp),
            color = Color.White,
            contentColor = ReceiptInk,
            tonalElevation = 0.dp,
        ) {
            // hasQr and submitEnabled are computed above and passed down, so the content renders
            // them as given.
            WithdrawalConfirmationContent(
                isSubmitting = isSubmitting,
                onDismiss = onDismiss,
                walletName = walletName,
                requireAlipayQr = requireAlipayQr,
                actualAmount = actualAmount,
                coinCost = coinCost,
                amount = amount,
                wechatBound = wechatBound,
                wechatNickname = wechatNickname,
                isUploadingQr = isUploadingQr,
                onPickAlipayQr = onPickAlipayQr,
                hasQr = hasQr,
                alipayQrUrl = alipayQrUrl,
                submitEnabled = submitEnabled,
                onConfirm = onConfirm,
            )
        }
    }
}

/**
 * Shows the amount on one centered line in the accent color, at the largest size up to 28sp that
 * fits the available width.
 */
@Composable
internal fun ReceiptAmount(value: String) {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val baseStyle = MaterialTheme.typography.bodyLarge.copy(
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
        )
        // TextMeasurer reports widths in pixels, so the dp constraint is converted first.
        val maxWidthPx = with(density) { maxWidth.toPx() }
        // Largest font size up to 28sp that keeps the amount on one line, found by binary search
        val fontSize = remember(value, maxWidthPx, baseStyle, density) {
            if (canFitAmount(textMeasurer, value, baseStyle, maxWidthPx, fontSizeSp = 28f)) {
                28.sp
            } else {
                var low = 1f
                var high = 28f
                // Twelve halvings narrow the 27sp range to about 0.007sp. low only moves up to
                // sizes measured to fit. If nothing fits, it stays at 1sp, and maxLines = 1 then
                // cuts off the overflow.
                repeat(12) {
                    val mid = (low + high) / 2f
                    if (canFitAmount(textMeasurer, value, baseStyle, maxWidthPx, mid)) {
                        low = mid
                    } else {
                        high = mid
                    }
                }
                low.sp
            }
        }

        // The line height is 1.2 times the font size, the same ratio canFitAmount measures with,
        // so the measured width matches the drawn text.
        Text(
            text = value,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("withdrawal-net-amount"),
            style = baseStyle.copy(
                fontSize = fontSize,
                lineHeight = (fontSize.value * 1.2f).sp,
            ),
            color = ReceiptAccent,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/**
 * Measures the text unwrapped on a single line at the given size. The text fits when that width is
 * within the available pixels less a 4px margin.
 */
private fun canFitAmount(
    textMeasurer: TextMeasurer,
    value: String,
    baseStyle: TextStyle,
    maxWidthPx: Float,
    fontSizeSp: Float,
): Boolean {
    val result = textMeasurer.measure(
        text = value,
        style = baseStyle.copy(
            fontSize = fontSizeSp.sp,
            lineHeight = (fontSizeSp * 1.2f).sp,
        ),
        maxLines = 1,
        softWrap = false,
    )
    // The limit is floored at 1px, so a tiny or zero width still yields a positive limit. For
    // example, 300px gives a 296px limit.
    return result.size.width <= (maxWidthPx - 4f).coerceAtLeast(1f)
}

/**
 * After the 12dp gap, the label takes 38% of the row and the value 62%. The value is right-aligned
 * and bold when emphasis is set. Neither text limits its lines, so a long value wraps while the
 * label stays top-aligned beside it.
 */
@Composable
internal fun ReceiptRow(
    label: String,
    value: String,
    emphasis: Boolean = false,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.38f),
            color = ReceiptMuted,
            fontSize = 12.sp,
        )
        Text(
            text = value,
            modifier = Modifier.weight(0.62f),
            color = ReceiptInk,
            fontSize = 13.sp,
            fontWeight = if (emphasis) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.End,
        )
    }
}
