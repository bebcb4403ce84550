/*
 * Fetches a legal document by type and exposes it as a LegalDocumentState. Deleted, blank or
 * missing documents map to the same unpublished message, and other failures map to a network
 * error.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.api.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class LegalDocumentViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    private val _state = MutableStateFlow<LegalDocumentState>(LegalDocumentState.Loading)
    val state: StateFlow<LegalDocumentState> = _state.asStateFlow()
    private var request: Job? = null

    fun load(type: String) {
        // Cancelling the previous request stops a slower earlier load from overwriting the state
        // for the newly requested type.
        request?.cancel()
        _state.value = LegalDocumentState.Loading
        request = viewModelScope.launch {
            _state.value = try {
                val document = api.getLegalDocument(type)
                if (document.deleted || document.content.isBlank()) {
                    LegalDocumentState.Unavailable("该协议暂未发布")
                } else {
                    LegalDocumentState.Published(document)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                val notFound = error is HttpException && error.code() == 404
                LegalDocumentState.Unavailable(
                    if (notFound) "该协议暂未发布" else "协议加载失败，请检查网络后重试"
                )
            }
        }
    }
}
