package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** One third-party SDK's policy as a link; the caller opens it (and reports a failure). */
@Composable
internal fun SdkPolicyItem(policy: SdkPrivacyPolicy, onOpenUri: (String) -> Unit) {
    TextButton(onClick = { onOpenUri(policy.url) }) { Text(policy.title) }
}
