/*
 * Shows a help center screen: it loads help articles from a view model, filters them by a search
 * box, lets one question be expanded at a time, and opens a video dialog on request.
 * HelpCenterScreen collects the view model's articles, loading and error flows, starts the first
 * load and shows errors as toasts, then hands plain values to HelpCenterContent. HelpCenterContent
 * owns the UI state (query, expanded id, playing video id) and chooses between a spinner, an empty
 * or error message, and the list. HelpQuestionRow is stateless: it draws one article and reports
 * taps back through callbacks.
 */
package com.evbetor.ugnix.ui.screens.help

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.evbetor.ugnix.data.model.HelpArticle

@Composable
fun HelpCenterScreen(
    onBack: () -> Unit,
    viewModel: HelpCenterViewModel = hiltViewModel()
) {
    val articles by viewModel.articles.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, so loadArticles runs once when the screen enters composition, not on every
    // recomposition; the retry button calls the same method.
    LaunchedEffect(Unit) {
        viewModel.loadArticles()
    }
    // Keyed on the error value, so a toast appears when error changes to a new non-null message; a
    // repeated identical message does not show again unless error first passes through another
    // value.
    LaunchedEffect(error) {
        error?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
    // The error text is reduced to a flag here; the content only uses it to pick the empty-state
    // text and to show the retry button.
    HelpCenterContent(
        articles = articles,
        isLoading = isLoading,
        onBack = onBack,
        hasError = error != null,
        onRetry = viewModel::loadArticles
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpCenterContent(
    articles: List<HelpArticle>,
    isLoading: Boolean,
    onBack: () -> Unit,
    hasError: Boolean = false,
    onRetry: () -> Unit = {}
) {
    // The three states are saveable, so they survive configuration changes; ids are kept rather
    // than articles, so after a reload activeVideo resolves only if that id is still present,
    // otherwise the dialog disappears.
    var query by rememberSaveable { mutableStateOf("") }
    var expandedId by rememberSaveable { mutableStateOf<String?>(null) }
    var videoId by rememberSaveable { mutableStateOf<String?>(null) }
    val activeVideo = articles.firstOrNull { it.id == videoId }
    // Recomputed only when articles or query change; the query is trimmed, so "  " shows
    // everything, and an article matches on title or content ignoring case, with null content
    // treated as empty: " Login " matches the title "login help".
    val visibleArticles = remember(articles, query) {
        val keyword = query.trim()
        if (keyword.isEmpty()) articles else articles.filter {
            it.title.contains(keyword, ignoreCase = true) ||
                (it.content ?: "").contains(keyword, ignoreCase = true)
        }
    }

    // Back first collapses the open question; the handler is off while a video is active and when
    // nothing is expanded, leaving back to other handlers then.
    BackHandler(enabled = expandedId != null && activeVideo == null) {
        expandedId = null
    }

    // The dialog is drawn whenever videoId resolves to a loaded article; closing it clears the id.
    activeVideo?.let {
        TutorialVideoDialog(title = it.title, mediaUrl = it.mediaUrl, onClose = { videoId = null })
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("帮助中心", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        },
        containerColor = Color(0xFFF6F7FB)
    ) { padding ->
        if (isLoading && articles.isEmpty()) {
            // The spinner shows only when nothing is loaded yet; during a reload with articles
            // already present, the list stays visible.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = Color(0xFFFF6B35)) }
        } else if (articles.isEmpty()) {
            // Reached when loading has finished with no articles: the text and retry button depend
            // on whether an error was reported.
            Column(Modifier.fillMaxSize().padding(padding), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                Text(if (hasError) "帮助内容暂时无法加载" else "暂无常见问题", color = Color(0xFF737986))
                if (hasError) {
                    Button(onClick = onRetry, modifier = Modifier.padding(top = 12.dp)) { Text("重新加载") }
                }
            }
        } else {
            // The search field is the first lazy item, so it scrolls with the list and stays
            // visible even when the filter matches nothing, letting the user edit the query.
            LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(bottom = 24.dp)) {
                item {
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        singleLine = true
                    )
                }
                // Rows are keyed by article id so their identity survives filtering; ids must be
                // unique within the list or LazyColumn rejects the duplicate key.
                items(visibleArticles, key = { it.id }) { article ->
                    HelpQuestionRow(
                        article = article,
                        expanded = expandedId == article.id,
                        // Tapping an open question collapses it, otherwise it opens
                        onToggle = { expandedId = if (expandedId == article.id) null else article.id },
                        onPlayVideo = { videoId = article.id }
                    )
                }
            }
        }
    }
}

/**
 * Expansion state lives in the parent; this row only reports toggles and play requests.
 */
@Composable
private fun HelpQuestionRow(
    article: HelpArticle,
    expanded: Boolean,
    onToggle: () -> Unit,
    onPlayVideo: () -> Unit
) {
    Column(Modifier.fillMaxWidth().background(Color.White)) {
        // The click label and icon description both follow the expanded state, so accessibility
        // services announce the action that a tap will perform.
        Row(
            Modifier.fillMaxWidth()
                .clickable(onClickLabel = if (expanded) "收起答案" else "查看答案", onClick = onToggle)
                .padding(horizontal = 20.dp, vertical = 18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title take the remaining width and wrap, keeping the icon at the
            // end.
            Text(article.title, Modifier.weight(1f), fontSize = 16.sp, lineHeight = 23.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF20242D))
            Spacer(Modifier.width(12.dp))
            Icon(
                if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                contentDescription = if (expanded) "收起答案" else "查看答案",
                tint = Color(0xFF697586)
            )
        }
        if (expanded) {
            Column(Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 20.dp)) {
                // Null or blank content is skipped rather than drawn as empty text.
                article.content?.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = Color(0xFF475467), fontSize = 15.sp, lineHeight = 24.sp)
                }
                // The type check is an exact, case-sensitive match; an image article without a
                // media URL shows only its text.
                if (article.type == "image" && !article.mediaUrl.isNullOrBlank()) {
                    Spacer(Modifier.height(12.dp))
                    AsyncImage(
                        model = article.mediaUrl,
                        contentDescription = "${article.title}配图",
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // The cover is optional; the play button only sets videoId in the parent, which
                // then opens the dialog.
                if (article.type == "video" && !article.mediaUrl.isNullOrBlank()) {
                    Spacer(Modifier.height(12.dp))
                    if (!article.coverUrl.isNullOrBlank()) {
                        AsyncImage(model = article.coverUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth().height(180.dp))
                        Spacer(Modifier.height(8.dp))
                    }
                    Button(onClick = onPlayVideo) { Text("播放视频") }
                }
            }
        }
        // Every row, including the last, ends with a divider.
        HorizontalDivider(color = Color(0xFFE9ECF0))
    }
}
