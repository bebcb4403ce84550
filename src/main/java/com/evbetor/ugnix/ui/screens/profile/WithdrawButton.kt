/*
 * Draws the profile's withdraw button, which passes clicks straight to onWithdraw. The caller's
 * buttonModifier sets placement first, and then a minimum height and a test tag are chained onto
 * it.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
private fun WithdrawButton(
    onWithdraw: () -> Unit,
    buttonModifier: Modifier,
) {
    // The 42dp minimum takes effect only where buttonModifier leaves the height open. The tag lets
    // UI tests find the button by "profile-withdraw".
    Button(
        onClick = onWithdraw,
        modifier = buttonModifier
            .heightIn(min = 42.dp)
            .testTag("profile-withdraw"),
        shape = RoundedCornerShape(30.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFFFDE94),
            contentColor = Color(0xFF173F37),
        ),
    ) {
        Text("申请提现")
    }
}
