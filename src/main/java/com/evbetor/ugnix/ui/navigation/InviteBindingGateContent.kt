/*
 * Lays out the invite-binding gate from an InviteGateState. The text field, its error and the
 * submitting flag are MutableStates owned by the caller. The click handlers are small objects
 * built here from those same states, the scope and the view model. InviteInputHandler,
 * UseOfficialCode and InviteBindClick read and write the states, and the refresh and retry
 * handlers launch work on viewModel through scope. isSubmitting disables every Required control
 * and logout, but not the Failed retry. Any other state shows only the title and logout.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the invite-binding gate. Required: an 8-digit code (or the official one), bind, or a
 * re-check after binding elsewhere. Failed: the reason and a retry. Logout is always offered, as
 * the only way past the gate without binding.
 */
@Composable
fun InviteBindingGateContent(
    state: InviteGateState,
    inviteCode: MutableState<String>,
    inputError: MutableState<String>,
    onLogout: () -> Unit,
    scope: CoroutineScope,
    viewModel: InviteBindingGateViewModel,
    isSubmitting: MutableState<Boolean>,
) {
    // One muted tone for the explanation, recheck and logout text.
    val muted = Color(0xFF5E6F6D)
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Only Failed gets its own title; Required and every other state share the binding prompt.
        Text(
            if (state is InviteGateState.Failed) "暂时无法确认邀请关系" else "请先绑定邀请人",
            color = GateInk, fontSize = 20.sp, fontWeight = FontWeight.Bold,
        )
        // States other than Required and Failed fall to else and show no body, leaving just the
        // title and logout.
        when (state) {
            is InviteGateState.Required -> {
                Text("绑定邀请人后才能继续使用。请输入邀请人的 8 位数字邀请码，没有邀请人可使用官方邀请码。", color = muted, fontSize = 14.sp)
                // Typed text goes to InviteInputHandler with both states, so the handler decides
                // what reaches inviteCode and what error appears.
                OutlinedTextField(
                    value = inviteCode.value,
                    onValueChange = InviteInputHandler(inviteCode, inputError),
                    modifier = Modifier.fillMaxWidth().testTag("invite-gate-code"),
                    enabled = !isSubmitting.value,
                    label = { Text("邀请码") },
                    isError = inputError.value.isNotEmpty(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                // An empty inputError means no error; the same emptiness test drives isError on
                // the field above.
                if (inputError.value.isNotEmpty()) Text(inputError.value, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
                // The official-code shortcut appears only when the state carries a non-blank code;
                // UseOfficialCode gets the state to read it from.
                if (state.officialCode.isNotBlank()) {
                    TextButton(onClick = UseOfficialCode(state, inviteCode, inputError), enabled = !isSubmitting.value) {
                        Text("使用官方邀请码", color = GateAccent)
                    }
                }
                // Disabled while binding, in the accent still, so the spinner stays readable.
                Button(
                    onClick = InviteBindClick(scope, inviteCode, inputError, isSubmitting, viewModel, state),
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    enabled = !isSubmitting.value,
                    colors = ButtonDefaults.buttonColors(containerColor = GateAccent, disabledContainerColor = GateAccent),
                ) { with(InviteBindButtonContent(isSubmitting)) { invoke() } }
                // Recheck launches a refresh through viewModel without touching the typed code,
                // and is disabled while a bind is submitting.
                TextButton(onClick = InviteRefreshLauncher(scope, viewModel, state), enabled = !isSubmitting.value) {
                    Text("已在别处绑定，重新检查", color = muted)
                }
            }
            is InviteGateState.Failed -> {
                Text(state.message, color = muted, fontSize = 14.sp)
                // Retry has no enabled flag, so it stays tappable whatever isSubmitting holds.
                Button(
                    onClick = RetryRefresh(scope, viewModel, state),
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = GateAccent),
                ) { Text("重试") }
            }
            else -> Unit
        }
        // Logout sits outside the when, so it appears in every state, disabled only while
        // submitting.
        TextButton(onClick = onLogout, enabled = !isSubmitting.value) { Text("退出登录", color = muted) }
    }
}
