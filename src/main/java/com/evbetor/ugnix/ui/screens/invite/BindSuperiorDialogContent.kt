/*
 * Renders the dialog body where the user types an inviter's code and either cancels or confirms
 * binding to that inviter. Two MutableState holders are shared with the caller: the text field
 * writes every edit into inviteCode, and isBinding switches the field and both buttons off
 * together. Confirming hands the scope, context, both states, the view model and onDismiss to
 * BindSuperiorSubmitAction, while BindSuperiorConfirmLabel draws the button text from isBinding.
 * Because the composable reads both states' values, any change to them recomposes the dialog.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

internal class BindSuperiorDialogContent(
    private val inviteCode: MutableState<String>,
    private val isBinding: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: InviteViewModel,
) {
    /**
     * Invoked as the dialog's content lambda. The received scope is not read, and the layout is
     * built as a fresh full-width Column padded 24dp.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("绑定上级", color = Color(0xFF333333), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(16.dp))
            Text("请输入上级的邀请码", color = Color(0xFF666666), fontSize = 14.sp)
            Spacer(modifier = Modifier.height(12.dp))
            // onValueChange stores the raw text unchanged. The number keyboard type only chooses
            // which soft keyboard appears, so no filtering happens here and pasted non-digit text
            // is kept as is.
            OutlinedTextField(
                value = inviteCode.value,
                onValueChange = { inviteCode.value = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isBinding.value,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                placeholder = { Text("请输入邀请码") },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color(0xFFFF6B35),
                    unfocusedBorderColor = Color(0xFFE0E0E0),
                ),
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Both buttons use weight 1f, so they split the width left after the 12dp gap evenly.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel is disabled while isBinding is true, so the dialog cannot be dismissed
                // through this button during a submission.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    enabled = !isBinding.value,
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(0xFF999999),
                    ),
                    content = { Text("取消") },
                )
                // A new BindSuperiorSubmitAction is created on each recomposition. It receives the
                // same state holders rather than their current values, so it can read and update
                // inviteCode and isBinding later.
                Button(
                    onClick = BindSuperiorSubmitAction(scope, context, inviteCode, isBinding, viewModel, onDismiss),
                    modifier = Modifier.weight(1f),
                    enabled = !isBinding.value,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6B35),
                    ),
                    content = { BindSuperiorConfirmLabel(isBinding) },
                )
            }
        }
    }
}
