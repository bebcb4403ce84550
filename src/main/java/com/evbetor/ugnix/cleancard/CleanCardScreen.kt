/*
 * Connects CleanCardViewModel's flows to the page. Each flow is collected with the lifecycle. The
 * status, availability, orders and busy flags are handed on as State holders to
 * CleanCardListContent, which builds the rows. Two local holders, confirm and closing, hold the
 * package or order awaiting confirmation, and a non-null value shows its dialog. Each dialog
 * clears its holder before it calls the view model.
 */
package com.evbetor.ugnix.cleancard

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.ads.AdDisplayCoordinator

/**
 * The clean card page: status, packages, the purchase and cancel confirmations and the orders.
 * It refreshes on every resume, so coming back from WeChat Pay shows the order's new state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CleanCardScreen(
    onBack: () -> Unit,
    onSupport: () -> Unit,
    viewModel: CleanCardViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // These are kept as State objects and not read here, so the row builders read the current
    // value when they compose.
    val status = viewModel.status.collectAsStateWithLifecycle()
    val availability = viewModel.orderAvailability.collectAsStateWithLifecycle()
    val orders = viewModel.orders.collectAsStateWithLifecycle()
    val busy = viewModel.busy.collectAsStateWithLifecycle()
    // The message is read by value because that value keys the toast effect below.
    val message by viewModel.message.collectAsStateWithLifecycle()
    // The repository's clock-checked flag, so an expiry while the page is open shows at once.
    val active = AdDisplayCoordinator.cleanCardActive.collectAsStateWithLifecycle()
    // Plain remember, so a dialog that is open is dropped if the activity is recreated.
    val confirm = remember { mutableStateOf<CleanCardPackage?>(null) }
    val closing = remember { mutableStateOf<CleanCardOrder?>(null) }

    // ON_RESUME also fires when the page first shows, so this call is the initial load as well.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }
    // The effect restarts whenever the message changes, so each new message starts one toast.
    LaunchedEffect(message) {
        message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            // The message is consumed right after the toast is queued, so it is handed over only
            // once.
            viewModel.consumeMessage()
        }
    }

    // The Scaffold's padding goes to the list, so the first rows begin below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("清爽卡", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
            )
        },
        containerColor = Color(0xFFF1F7F4),
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = CleanCardListContent(active, status, busy, orders, availability, confirm, viewModel, closing, onSupport),
        )
    }

    // Tapping a package sets confirm, and this dialog shows. Pay first clears confirm, which
    // closes the dialog, and then calls buy with the package captured when the dialog opened.
    confirm.value?.let { pack ->
        CleanCardPurchaseDialog(
            pack = pack,
            active = active.value,
            availability = availability.value,
            onDismiss = { confirm.value = null },
            onPay = {
                confirm.value = null
                viewModel.buy(pack)
            },
        )
    }
    // The cancel dialog follows the same pattern. Its order is captured when it opens, so the id
    // passed to close does not change if the order list refreshes in between.
    closing.value?.let { order ->
        CleanCardCancelDialog(
            order = order,
            availability = availability.value,
            onDismiss = { closing.value = null },
            onCancel = {
                closing.value = null
                viewModel.close(order.id)
            },
        )
    }
}
