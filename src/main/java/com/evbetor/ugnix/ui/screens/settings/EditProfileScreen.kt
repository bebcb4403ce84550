/*
 * Edits the nickname and contact on top of EditProfileViewModel. Six of its state flows are
 * collected with lifecycle awareness, two text fields hold local drafts, and the save button sends
 * the trimmed drafts to updateProfile. Results are reported by a LaunchedEffect that toasts either
 * on saveSuccess or on errorMessage, then calls resetState. A small spinner shows under the avatar
 * while loading, and the button's enabled state and text follow isSaving.
 */
package com.evbetor.ugnix.ui.screens.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.ui.components.UserAvatar

/**
 * Edits the nickname and contact. The fields start from the loaded profile; a save toasts its
 * outcome (a refusal such as the nickname cooldown toasts the reason) and the page stays, showing
 * when the nickname may change next.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileScreen(
    onBack: () -> Unit,
    viewModel: EditProfileViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // profile stays null until loaded, so the avatar and the nickname key below both cope with
    // null.
    val profile by viewModel.userProfile.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val isSaving by viewModel.isSaving.collectAsStateWithLifecycle()
    val saveSuccess by viewModel.saveSuccess.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()
    // nextAllowedChange is displayed as it arrives, with no formatting here.
    val nextAllowedChange by viewModel.nextAllowedChange.collectAsStateWithLifecycle()
    // Keyed on the loaded nickname, so the field fills in once the profile arrives.
    var nickname by rememberSaveable(profile?.nickname) { mutableStateOf(profile?.nickname.orEmpty()) }
    // The contact draft always starts empty rather than from the profile. rememberSaveable keeps
    // what was typed across activity recreation.
    var contact by rememberSaveable { mutableStateOf("") }

    // The effect restarts whenever either flag changes. Success is checked first, so if both are
    // set at once only 资料已保存 (profile saved) is toasted. Each branch calls resetState right after
    // its toast.
    LaunchedEffect(saveSuccess, errorMessage) {
        if (saveSuccess) {
            Toast.makeText(context, "资料已保存", Toast.LENGTH_SHORT).show()
            viewModel.resetState()
        } else errorMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.resetState()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = editProfileTopBarTitle,
                navigationIcon = { IconButton(onClick = onBack, content = editProfileBackIcon) },
            )
        },
        containerColor = Color(0xFFF6F7FB),
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // This passes the profile's avatar, or null before loading, to UserAvatar.
            UserAvatar(profile?.avatar, Modifier.size(72.dp).clip(CircleShape))
            // The spinner only adds a line under the avatar. The fields stay editable and the
            // button stays usable while loading.
            if (isLoading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            OutlinedTextField(
                value = nickname,
                onValueChange = { nickname = it.take(20) },
                label = { Text("昵称") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = contact,
                onValueChange = { contact = it.take(50) },
                label = { Text("联系方式（选填）") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // This line only appears when the view model reports a next allowed change time.
            nextAllowedChange?.let { Text("昵称下次可修改时间：$it", color = FeishuMuted, fontSize = 12.sp) }
            Button(
                // A blank contact leaves the stored one as it is.
                onClick = { viewModel.updateProfile(nickname.trim(), contact.trim().ifEmpty { null }) },
                enabled = !isSaving && nickname.isNotBlank(),
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B35)),
            ) { Text(if (isSaving) "保存中..." else "保存") }
        }
    }
}
