/*
 * Renders the SIM phone-number privacy panel in Compose. The outer composable collects the view
 * model's state in a lifecycle-aware way and passes it, together with the model's load function,
 * to a stateless content composable. Because the content composable takes plain state and a
 * callback, it can be previewed or tested without a view model.
 */
package com.evbetor.ugnix.sim

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun SimPhonePrivacyControls(model: SimPhoneViewModel = hiltViewModel()) {
    SimPhonePrivacyContent(model.state.collectAsStateWithLifecycle().value, model::load)
}

@Composable
internal fun SimPhonePrivacyContent(state: SimPhoneUiState, onReload: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().testTag("sim-phone-privacy-controls"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        val status = state.status
        Text(
            when {
                !state.loggedIn -> "登录后可管理本机号码资料"
                state.pendingDeletion -> "本设备已停止采集 · 等待服务器删除确认"
                status?.consentState == "revoked" -> "已撤回授权 · 服务器号码已删除"
                state.localEnabled -> "本账号已授权，本设备可自动更新"
                status?.consentState == "granted" -> "服务器有授权记录；本设备未开启自动读取"
                else -> "本账号尚未完成系统授权"
            },
        )
        if (status != null) {
            Text(simCollectionLabel(status.collectionState), style = MaterialTheme.typography.bodySmall)
            status.slots.forEach { slot ->
                val number = slot.maskedNumber ?: "未获取"
                // Retained slots show a history note instead of their current status label.
                val suffix = if (slot.retained) "历史保留，本次未获取" else simSlotLabel(slot.status)
                // slotIndex is zero-based, so slot 0 displays as card 1.
                Text("卡${slot.slotIndex + 1}：$number（$suffix）")
            }
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (state.busy) LinearProgressIndicator(Modifier.fillMaxWidth())
        // The reload button appears only when logged in, and it is disabled while busy so no
        // second load starts alongside the progress bar.
        if (state.loggedIn) {
            TextButton(onClick = onReload, enabled = !state.busy) { Text("刷新号码资料") }
        }
    }
}
