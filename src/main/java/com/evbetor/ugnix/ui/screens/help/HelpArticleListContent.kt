/*
 * Builds the contents of a lazy list for help articles: a search field first, then either an
 * empty-result message or one row per article. It reads and writes three states owned by the
 * caller: the query text, the id of the one expanded article, and the id whose video was asked
 * for. Filtering happens before this object is built, so the rows come from the list that was
 * passed in, not from the current query.
 */
package com.evbetor.ugnix.ui.screens.help

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evbetor.ugnix.data.model.HelpArticle

private class HelpArticleListContent(
    private val filtered: List<HelpArticle>,
    private val query: MutableState<String>,
    private val expandedId: MutableState<String?>,
    private val videoId: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                placeholder = { HelpSearchPlaceholder() },
                leadingIcon = { HelpSearchIcon() },
                trailingIcon = {
                    // Clear button is only shown while there is text to clear
                    if (query.value.isNotEmpty()) {
                        IconButton(onClick = { query.value = "" }) { HelpClearSearchIcon() }
                    }
                },
                singleLine = true,
            )
        }

        // The search field is always added first, so it stays visible even when nothing matches.
        if (filtered.isEmpty()) {
            lazyColumn.item { HelpEmptySearchText() }
        } else {
            // Rows are keyed by article id, so a row keeps its identity when the filter changes.
            // Duplicate ids in filtered would make the lazy list throw. Tapping the open row sets
            // the id to null, and tapping another row replaces it, so at most one article is open.
            lazyColumn.items(
                items = filtered,
                key = { it.id },
            ) { article ->
                HelpQuestionRow(
                    article = article,
                    expanded = expandedId.value == article.id,
                    onToggleExpand = {
                        expandedId.value = if (expandedId.value == article.id) null else article.id
                    },
                    onWatchVideo = { videoId.value = article.id },
                )
            }
        }
    }
}
