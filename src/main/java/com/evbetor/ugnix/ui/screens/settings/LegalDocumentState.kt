/*
 * Models a legal document screen as loading, a published document exposing its page data, or
 * unavailable with a message.
 */
package com.evbetor.ugnix.ui.screens.settings

import com.evbetor.ugnix.data.model.LegalDocument

sealed interface LegalDocumentState {
    data object Loading : LegalDocumentState
    data class Published(val document: LegalDocument) : LegalDocumentState {
        val pageData get() = document.pageData
    }
    data class Unavailable(val message: String) : LegalDocumentState
}
