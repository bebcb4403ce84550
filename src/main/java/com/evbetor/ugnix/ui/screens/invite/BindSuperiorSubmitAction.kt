/*
 * Validates the typed invite code, then binds it through the view model in a coroutine, shows the
 * reply message as a toast and dismisses on success. isBinding is set before launch and cleared in
 * finally, so the confirm label reverts even if the call throws.
 */
package com.evbetor.ugnix.ui.screens.invite

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BindSuperiorSubmitAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val inviteCode: MutableState<String>,
    private val isBinding: MutableState<Boolean>,
    private val viewModel: InviteViewModel,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val code by inviteCode
        // Only ASCII digits are accepted
        if (code.length != 8 || !code.all { it in '0'..'9' }) {
            Toast.makeText(context, "请输入8位纯数字邀请码", Toast.LENGTH_SHORT).show()
            return
        }
        isBinding.value = true
        scope.launch {
            try {
                val resp = viewModel.bindSuperior(code)
                Toast.makeText(context, resp.message, Toast.LENGTH_SHORT).show()
                // On failure the dialog stays open, so the user can correct the code and retry.
                if (resp.success) onDismiss()
            } finally {
                isBinding.value = false
            }
        }
    }
}
