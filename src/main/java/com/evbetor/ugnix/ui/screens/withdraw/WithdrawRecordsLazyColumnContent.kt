/*
 * Adds the withdraw record rows, a footer that asks the view model for the next page, and a
 * loading row to a lazy list. Record data, the confirming id and the loading flag are passed in as
 * lambdas and read here rather than passed as values. The footer and loading row both read the
 * loading flag: while a load runs, the footer makes no request and the spinner row is shown as the
 * last item.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evbetor.ugnix.data.model.WithdrawRecord
import com.evbetor.ugnix.ui.theme.GoldAccent
import com.evbetor.ugnix.ui.theme.TextSecondary
import com.evbetor.ugnix.ui.theme.UgnixTypography

/**
 * Each record row's confirm tap goes to the view model together with the given context.
 */
internal fun LazyListScope.WithdrawRecordsLazyColumnContent(
    withdrawRecordsProvider: () -> List<WithdrawRecord>,
    confirmingProvider: () -> String?,
    viewModel: WithdrawRecordsViewModel,
    context: Context,
    isLoadingProvider: () -> Boolean,
) {
    // The list is read once here; the footer's size checks below compare against this same
    // snapshot.
    val withdrawRecords = withdrawRecordsProvider()
    // Only the row whose id equals the current confirming id is marked as confirming; when that id
    // is null, no row is marked.
    items(withdrawRecords) { record ->
        WithdrawRecordItem(
            record = record,
            isConfirming = confirmingProvider() == record.id,
            onConfirm = { id -> viewModel.confirm(context, id) },
        )
    }

    // Reaching the end of the list requests the next page, while the last page was a full one.
    item {
        // Holds the list size at which the footer last made a request. It starts at -1, so the
        // first pass requests even for an empty list of size 0.
        val requestedForSize = remember { mutableStateOf(-1) }
        // hasMore is read as a plain StateFlow value here.
        if (!isLoadingProvider() && viewModel.hasMore.value && requestedForSize.value != withdrawRecords.size) {
            // Keyed on Unit, so it fires once each time the footer enters composition; after a
            // load ends it fires again only if the list grew, still visible and more pages remain.
            LaunchedEffect(Unit) {
                viewModel.loadWithdrawRecords()
                // This stores the size from before the load, because loadWithdrawRecords only
                // launches the work and returns. If the load fails and the size stays at, say, 20,
                // the check above stops the footer from asking again for the same size.
                requestedForSize.value = withdrawRecords.size
            }
        }
    }

    // This row comes after the footer, so the spinner sits at the very end of the list.
    if (isLoadingProvider()) {
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = GoldAccent,
                    strokeWidth = 2.dp,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "加载中...",
                    style = UgnixTypography.bodyMedium,
                    color = TextSecondary,
                )
            }
        }
    }
}
