/*
 * Builds the settings page as a scrolling column of white cards: the profile entry, the account
 * links, the app items with update check and cache size, an ad personalization switch, and finally
 * a logout button. Page-local state is two remembered dialog flags, the measured cache size and
 * the switch value; the update check's progress comes from the view model's updateState flow. The
 * clear-cache flag also keys the cache measurement, so opening or closing that dialog re-measures
 * the folders.
 */
package com.evbetor.ugnix.ui.screens.settings

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.ads.AdPersonalization

/**
 * The settings page. The update offer itself opens in the graph's [AppUpdateDialogHost] over the
 * same [viewModel], which also toasts the check's messages, so this page only starts the check.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onUserAgreement: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onEditProfile: () -> Unit,
    onLogout: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // checking reflects the flow while the page is visible.
    val updateState by viewModel.updateState.collectAsStateWithLifecycle()
    // Read as the graph reads it, so both compare the same installed version.
    val versionName = remember(context) {
        // A missing package or a null versionName both fall back to an empty string instead of
        // throwing, and remember keeps the result until context changes.
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "" }.getOrDefault("")
    }
    // The two flags stay MutableState objects rather than delegated vars so they can be passed
    // whole to the dialog helpers below.
    val showClearCacheDialog = remember { mutableStateOf(false) }
    val showLogoutDialog = remember { mutableStateOf(false) }
    // Measured again whenever the clear dialog opens or closes, so the row shows the emptied size.
    val cacheSize = remember(showClearCacheDialog.value) {
        // Adds the byte length of every regular file in each directory from cacheDirs, subfolders
        // included; for example files of 1,500 and 2,500 bytes give 4,000, which Formatter turns
        // into a short size string with a unit.
        Formatter.formatFileSize(context, cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } })
    }
    // The switch's starting value is read from AdPersonalization once and then kept across
    // recompositions.
    var personalized by remember { mutableStateOf(AdPersonalization.enabled(context)) }

    // The scaffold padding is applied before verticalScroll, keeping content below the top bar,
    // while the 16dp padding after it lies inside the scrolled content and moves with it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("设置", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
            )
        },
        containerColor = Color(0xFFF6F7FB),
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            SettingsCard(editProfileSettingItem(onEditProfile))
            SettingsCard(accountSettingItems(onUserAgreement, onPrivacyPolicy))
            // checking drives the update row's busy state, and onCheckUpdate passes the same
            // versionName computed above to checkForUpdate.
            SettingsCard(
                appSettingItems(
                    checking = updateState.checking,
                    versionName = versionName,
                    onCheckUpdate = { viewModel.checkForUpdate(versionName) },
                    cacheSize = cacheSize,
                    onClearCache = { showClearCacheDialog.value = true },
                ),
            )
            SettingsCard {
                // The switch writes the choice through AdPersonalization and then reads it back,
                // so the shown position is the stored value rather than the tapped one.
                Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("个性化广告推荐", color = FeishuText, fontSize = 15.sp)
                        Text("关闭后仍会展示广告，但不再基于您的信息推荐", color = FeishuMuted, fontSize = 12.sp)
                    }
                    // The SDKs read the choice when they next start.
                    Switch(checked = personalized, onCheckedChange = {
                        AdPersonalization.setEnabled(context, it)
                        personalized = AdPersonalization.enabled(context)
                    })
                }
            }
            // Together with the column's 12dp spacing, this puts the logout button 24dp below the
            // last card.
            Spacer(Modifier.height(12.dp))
            // The button only raises the confirmation dialog; onLogout is handed to that dialog's
            // confirm action.
            Button(
                onClick = { showLogoutDialog.value = true },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B35)),
            ) { Text("退出登录", fontSize = 16.sp) }
        }
    }

    // The dialogs are composed outside the Scaffold and show only while their flag is true.
    if (showClearCacheDialog.value) {
        AlertDialog(
            onDismissRequest = dismissClearCacheDialog(showClearCacheDialog),
            title = { Text("清除缓存") },
            text = { Text("将删除本机缓存的图片、广告素材和下载的安装包，确定清除吗？") },
            confirmButton = { TextButton(onClick = clearCacheAction(context, showClearCacheDialog)) { Text("清除") } },
            dismissButton = { TextButton(onClick = dismissClearCacheDialog(showClearCacheDialog)) { Text("取消") } },
        )
    }
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = dismissLogoutDialog(showLogoutDialog),
            title = { Text("退出登录") },
            text = { Text("确定要退出当前账号吗？") },
            confirmButton = { TextButton(onClick = logoutConfirmAction(onLogout, showLogoutDialog)) { Text("退出") } },
            dismissButton = { TextButton(onClick = dismissLogoutDialog(showLogoutDialog)) { Text("取消") } },
        )
    }
}

/** A white rounded group of settings rows. */
@Composable
private fun SettingsCard(content: @Composable () -> Unit) {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) { content() }
}
