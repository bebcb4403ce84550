/*
 * Shows the customer-service contact page built from the system config that SystemViewModel
 * exposes as flows. The screen collects three flows (config, loading flag and error message) and
 * picks one of three bodies: a spinner, an error with a retry that calls loadSystemConfig again,
 * or a card with the group number and a join button. The copy button works on the trimmed number,
 * while the join button hands the raw key and number to QQGroupContact.open. Neither path changes
 * the config; both only read it.
 */
package com.evbetor.ugnix.ui.screens.customer

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evbetor.ugnix.ui.screens.system.SystemViewModel

/**
 * 联系客服：the official QQ group from the system config, joined through QQGroupContact (QQ app,
 * then the web page), with its number to copy for a search by hand.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomerServiceScreen(
    onBack: () -> Unit,
    viewModel: SystemViewModel = hiltViewModel(),
) {
    // collectAsState turns each StateFlow into Compose state, so a new config, loading flag or
    // error recomposes the screen. These three values are the only inputs that decide which body
    // is shown.
    val config by viewModel.systemConfig.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Context and clipboard are read here during composition because the click lambdas below run
    // outside composition and cannot read composition locals themselves.
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = `lambda-1`,
                navigationIcon = { IconButton(onClick = onBack, content = `lambda-2`) },
            )
        },
        containerColor = Color(0xFFF6F7FB),
    ) { padding ->
        val current = config
        // TopCenter keeps the spinner, error and card at the top of the content area, and the
        // first two also have a 48 dp top padding.
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopCenter) {
            // Branches are checked top to bottom, so the loading flag only matters while no config
            // exists; any non-null config shows the card whatever isLoading or errorMessage hold.
            when {
                // An earlier config stays on screen through a reload or a failed retry.
                current == null && isLoading -> CircularProgressIndicator(Modifier.padding(top = 48.dp))
                // Reached when there is no config and nothing is loading, for example after the
                // first load failed.
                current == null -> Column(
                    Modifier.padding(top = 48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // A null errorMessage falls back to a fixed failure text, so the retry button
                    // always has a line of text above it.
                    Text(errorMessage ?: "加载配置失败", color = Color(0xFF737986))
                    // Retry calls loadSystemConfig directly; the screen itself clears nothing and
                    // simply follows the view model's flows as they change.
                    Button(onClick = viewModel::loadSystemConfig, content = `lambda-3`)
                }
                else -> Surface(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    shape = RoundedCornerShape(16.dp),
                    color = Color.White,
                ) {
                    Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text("官方客服QQ群", fontSize = 17.sp, fontWeight = FontWeight.Bold, color = Color(0xFF20242D))
                        Text("遇到问题可加入官方QQ群，客服会在群内解答", fontSize = 13.sp, color = Color(0xFF737986))
                        // Surrounding spaces are dropped: a qqGroupNumber of " 123 " shows and
                        // copies "123", while null or "  " becomes empty and hides the whole row.
                        val number = current.qqGroupNumber?.trim().orEmpty()
                        if (number.isNotEmpty()) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("群号：$number", Modifier.weight(1f), fontSize = 15.sp, color = Color(0xFF20242D))
                                // Copying puts the trimmed number on the clipboard and confirms
                                // with a short toast; no other state changes.
                                IconButton(
                                    onClick = {
                                        clipboard.setText(AnnotatedString(number))
                                        Toast.makeText(context, "群号已复制", Toast.LENGTH_SHORT).show()
                                    },
                                    content = `lambda-4`,
                                )
                            }
                        }
                        // The join button is shown even when there is no number to display. It
                        // passes the untrimmed qqGroupKey and qqGroupNumber, leaving the choice of
                        // how to open the group to QQGroupContact.open.
                        Button(
                            onClick = { QQGroupContact.open(context, current.qqGroupKey, current.qqGroupNumber) },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("加入QQ群") }
                    }
                }
            }
        }
    }
}
