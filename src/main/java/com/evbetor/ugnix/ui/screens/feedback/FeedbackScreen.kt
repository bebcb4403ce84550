/*
 * Keeps the typed content and contact in rememberSaveable state, so they survive configuration
 * changes. It reads isSubmitting, submitSuccess and errorMessage from the view model's flows.
 * Submitting sends the trimmed content, and the contact becomes null when blank. When
 * submitSuccess turns true, one effect shows a toast, resets the view model and navigates back, in
 * that order.
 */
package com.evbetor.ugnix.ui.screens.feedback

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * 意见反馈：content and an optional contact go to the server; a refusal shows the server's own
 * message under the form, a success thanks the user and leaves the page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackScreen(
    onBack: () -> Unit,
    viewModel: FeedbackViewModel = hiltViewModel(),
) {
    // These three collected flows are the only path from the view model back to this page; each
    // emission recomposes it.
    val isSubmitting by viewModel.isSubmitting.collectAsState()
    val submitSuccess by viewModel.submitSuccess.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Only the form fields are saved across recreation. The submission state lives in the view
    // model.
    var content by rememberSaveable { mutableStateOf("") }
    var contact by rememberSaveable { mutableStateOf("") }
    val context = LocalContext.current

    // The effect restarts each time submitSuccess changes and acts only on true. resetState runs
    // before onBack, so the reset happens while this page is still composed.
    LaunchedEffect(submitSuccess) {
        if (submitSuccess) {
            Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show()
            viewModel.resetState()
            onBack()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("意见反馈") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // minLines = 5 gives the content box room for a paragraph; no length limit is applied
            // here.
            OutlinedTextField(
                value = content,
                onValueChange = { content = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("反馈内容") },
                placeholder = { Text("请描述您遇到的问题或建议") },
                minLines = 5,
            )
            // The contact is a single line and optional; an empty value is allowed through to
            // submission.
            OutlinedTextField(
                value = contact,
                onValueChange = { contact = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("联系方式（选填）") },
                singleLine = true,
            )
            // Shown only while the flow holds a non-null message, directly above the button.
            errorMessage?.let { Text(it, color = Color(0xFFD32F2F)) }
            // isNotBlank keeps all-whitespace content from being sent, and !isSubmitting blocks
            // repeat taps while a request runs. Trimming strips surrounding whitespace, and a
            // contact of only spaces is sent as null.
            Button(
                onClick = { viewModel.submitFeedback(content.trim(), contact.trim().ifEmpty { null }) },
                enabled = content.isNotBlank() && !isSubmitting,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (isSubmitting) "提交中…" else "提交") }
        }
    }
}
