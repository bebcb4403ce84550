/*
 * Supplies the rows of a legal document list. Each row is keyed and added in a fixed order. First
 * comes one status row for the current state. For privacy documents this is followed by a
 * SIM/phone card, an SDK heading, one row per SDK policy, and a body heading once a document
 * exists. Then come the document paragraphs. Privacy documents end with disclosures for SDKs whose
 * titles are absent from the document text, then a footer.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evbetor.ugnix.R
import com.evbetor.ugnix.data.model.LegalDocument

/**
 * The class implements the list-scope function type, so an instance can be passed as a lazy list's
 * content. All inputs are fixed at construction.
 */
private class LegalDocumentListContent(
    private val state: LegalDocumentState,
    private val isPrivacy: Boolean,
    private val document: LegalDocument?,
    private val paragraphs: List<String>,
    private val label: String,
    private val onRetry: () -> Unit,
    private val simPrivacyControls: @Composable () -> Unit,
    private val onOpenUri: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        when (state) {
            // The when covers every state, so exactly one status row heads the list.
            LegalDocumentState.Loading -> lazyColumn.item("loading") { LoadingItem(label) }
            is LegalDocumentState.Unavailable -> lazyColumn.item("unavailable") { UnavailableItem(state, onRetry) }
            is LegalDocumentState.Published -> lazyColumn.item("title") { PublishedTitle(state) }
        }

        if (isPrivacy) {
            lazyColumn.item("sim-phone-information") { SimPhoneInformationCard(simPrivacyControls) }
            lazyColumn.item("sdk-heading") {
                Spacer(Modifier.height(12.dp))
                Text(text = stringResource(R.string.document_sdk_heading), style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onBackground)
                Text(text = stringResource(R.string.document_sdk_body), color = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.height(8.dp))
            }
            // SDK ids become item keys, and Compose rejects duplicate keys in one list, so ids
            // must be unique.
            lazyColumn.items(sdkPrivacyPolicies.size, key = { sdkPrivacyPolicies[it].id }) { SdkPolicyItem(sdkPrivacyPolicies[it], onOpenUri) }
            // This heading appears only when a document is loaded, so Loading and Unavailable
            // privacy screens skip it.
            if (document != null) lazyColumn.item("body-heading") { Spacer(Modifier.height(12.dp)); Text("服务协议正文", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onBackground) }
        }

        // Paragraph rows have no key, so they are tracked by position.
        lazyColumn.items(paragraphs.size) { ParagraphItem(paragraphs[it]) }

        if (isPrivacy) {
            // SDK disclosures whose title does not already appear in the document text
            val missingSdkDisclosures = sdkPrivacyPolicies.filter {
                // The check uses != true, so a null document or null content counts as not
                // containing the title. Without a document, every SDK with a disclosure is listed.
                it.disclosure != null && document?.content?.contains(it.disclosureTitle) != true
            }
            lazyColumn.items(missingSdkDisclosures.size, key = { "disclosure-${missingSdkDisclosures[it].id}" }) { LocalDisclosureItem(missingSdkDisclosures[it]) }
            // The footer is added after the disclosures, so it is the last row of a privacy list.
            lazyColumn.item("local-disclosures") { LocalDisclosureFooter() }
        }
    }
}
