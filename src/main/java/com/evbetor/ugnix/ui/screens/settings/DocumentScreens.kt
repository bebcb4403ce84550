/*
 * Shows the user agreement and privacy policy screens, each loaded through a Hilt view model and
 * shown as a loading row, an error with a retry button, or the published text. The two public
 * screens pass a fixed type key and title to a private wrapper. The wrapper collects the model's
 * state, starts the load and builds the retry and link-opening callbacks. The stateless
 * LegalDocumentContent then lays everything out in one lazy list. When the type is
 * "privacy-policy", the published view adds an intro line, collection items, fixed local
 * disclosures and SDK entries. SIM controls appear only when TokenStore holds a token.
 */
package com.evbetor.ugnix.ui.screens.settings

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evbetor.ugnix.R
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.sim.SimPhonePrivacyControls

internal val FeishuText = Color(0xFF333333)
internal val FeishuMuted = Color(0xFF8A8F99)

/**
 * The type key decides both which document the model loads and whether the privacy-only sections
 * are shown.
 */
@Composable
fun UserAgreementScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) = LegalDocumentScreen("user-agreement", "用户协议", onBack, modifier)

@Composable
fun PrivacyPolicyScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) = LegalDocumentScreen("privacy-policy", "隐私政策", onBack, modifier)

/**
 * The model comes from hiltViewModel() unless a caller passes one. Screen state lives there, and
 * this function only wires callbacks to it.
 */
@Composable
private fun LegalDocumentScreen(
    type: String,
    label: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    model: LegalDocumentViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // Keyed on type, so the load runs on first composition and again only if type changes, not on
    // every recomposition.
    LaunchedEffect(type) { model.load(type) }
    LegalDocumentContent(
        type,
        label,
        state,
        onBack,
        { model.load(type) },
        { url ->
            runCatching { uriHandler.openUri(url) }.onFailure {
                // Any exception from openUri ends up here, so a link that nothing can open shows a
                // short toast instead of crashing the screen.
                Toast.makeText(context, "暂时无法打开链接，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        },
        modifier,
        // SIM controls are only offered on the privacy policy to signed-in users
        if (type == "privacy-policy" && TokenStore.get(context) != null) {
            {
                // TokenStore is read during composition, so the signed-in check is taken again
                // only when this wrapper recomposes.
                SimPhonePrivacyControls()
            }
        } else {
            null
        },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegalDocumentContent(
    type: String,
    label: String,
    state: LegalDocumentState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onOpenUri: (String) -> Unit,
    modifier: Modifier = Modifier,
    simPrivacyControls: @Composable (() -> Unit)? = null,
) {
    // System back triggers the same onBack as the toolbar arrow.
    BackHandler(onBack = onBack)
    // Null for Loading and Unavailable, so paragraphs below is empty in those states.
    val document = (state as? LegalDocumentState.Published)?.document
    // Paragraphs are split on blank lines and re-split only when the content changes. For example,
    // "A\n\n\n\nB" gives ["A", "", "B"], and the blank middle entry is filtered out later.
    val paragraphs = remember(document?.content) { document?.content?.split("\n\n").orEmpty() }
    val isPrivacy = type == "privacy-policy"

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(label, fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                            modifier = Modifier.size(26.dp)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFFFF6B35),
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White,
                ),
            )
        },
        containerColor = Color.White,
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .testTag("legal-document-content"),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // Each branch adds its own items to the lazy list, so only one state's layout is
            // present at a time.
            when (state) {
                LegalDocumentState.Loading -> item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(10.dp))
                        Text("正在加载当前生效内容", color = Color(0xFF446A88), fontSize = 13.sp)
                    }
                }
                is LegalDocumentState.Unavailable -> item {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(state.message, color = Color(0xFFB95E18), fontSize = 14.sp)
                        Spacer(Modifier.height(10.dp))
                        TextButton(onClick = onRetry) { Text("重试") }
                    }
                }
                is LegalDocumentState.Published -> {
                    item {
                        // The non-null assertion holds because document was cast from this same
                        // Published state. The date line keeps only the first ten characters of
                        // effectiveAt, and shorter strings show whole.
                        Text(document!!.title, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(6.dp))
                        Text(
                            "版本 ${document.version} · 生效日期 ${document.effectiveAt.take(10)}",
                            color = FeishuMuted,
                            fontSize = 13.sp,
                        )
                    }
                    // This intro sentence is fixed text shown before the document's own
                    // paragraphs, not taken from the loaded content.
                    if (isPrivacy) item {
                        Text(
                            "我们仅收集实现服务所必需的信息，并只会在符合政策披露、用户同意或法律法规要求时使用。",
                            color = FeishuText,
                            fontSize = 15.sp,
                            lineHeight = 25.sp,
                        )
                    }
                    // SIM controls render inside the same item, directly after every non-blank
                    // paragraph containing that phrase. A document without the phrase never shows
                    // them, even for signed-in users.
                    items(paragraphs.filter(String::isNotBlank)) { paragraph ->
                        DocumentParagraph(paragraph)
                        simPrivacyControls?.takeIf { isPrivacy && paragraph.contains("本机号码风险控制") }?.invoke()
                    }
                    if (isPrivacy) item {
                        Text("我方已收集的信息", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                    }
                    // Each collection item is joined into one sentence from its name, purpose,
                    // scene and info fields. A missing pageData or list shows nothing.
                    items(if (isPrivacy) {
                        (state.pageData?.collectionItems ?: emptyList()).map { item ->
                            "${item.name}：${item.purpose}；${item.scene}。${item.personalInfo}；${item.sensitiveInfo}。"
                        }
                    } else emptyList()) { paragraph ->
                        DocumentParagraph(paragraph)
                    }
                    // The five titles are fixed and looked up in the disclosures map. A title with
                    // no entry still renders its heading, followed by an empty paragraph.
                    items(if (isPrivacy) listOf(
                        "第三方会话解封",
                        "终端信息收集",
                        "交易回单处理",
                        "设置-SIM 双卡本机号码收集",
                        "问题反馈图片处理",
                    ) else emptyList()) { title ->
                        LocalDisclosure(title, state.pageData?.disclosures?.get(title).orEmpty())
                    }
                    if (isPrivacy) item {
                        // Heading and body come from string resources, unlike the literal Chinese
                        // text elsewhere in this list.
                        Text(stringResource(R.string.document_sdk_heading), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(8.dp))
                        Text(stringResource(R.string.document_sdk_body), color = FeishuMuted, fontSize = 13.sp)
                    }
                    // Keys come from each policy's id, and LazyColumn requires keys to be distinct
                    // within the list.
                    items(if (isPrivacy) sdkPrivacyPolicies else emptyList(), key = { it.id }) { policy ->
                        SdkPolicyItem(policy, onOpenUri)
                    }
                    // An SDK's disclosure is added only where the document text does not name it.
                    items(if (isPrivacy) sdkPrivacyPolicies.filter {
                        // A plain case-sensitive substring check against the full content, so a
                        // name appearing anywhere in the text suppresses that SDK's description.
                        it.description != null && !state.document.content.contains(it.name)
                    } else emptyList()) { policy ->
                        LocalDisclosure(policy.name, policy.description.orEmpty())
                    }
                    // Attachments are shown for both document types. Each one opens through
                    // onOpenUri, so a failed open shows the wrapper's toast.
                    items(state.document.attachments) { attachment ->
                        TextButton(onClick = { onOpenUri(attachment.url) }) {
                            Text(attachment.name)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun DocumentParagraph(text: String) {
    // Wrapped in a selection container so readers can select and copy paragraph text.
    SelectionContainer {
        Text(text, color = Color(0xFF555555), fontSize = 15.sp, lineHeight = 25.sp)
    }
}

@Composable
private fun LocalDisclosure(title: String, disclosure: String) {
    Column {
        Text(title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        DocumentParagraph(disclosure)
    }
}
