/*
 * Loads the help articles from the API and exposes them, a loading flag and an error message as
 * read-only StateFlows for the help screen. loadArticles ignores calls while a load is already
 * running and clears the previous error before each attempt. On failure it keeps the previously
 * loaded list and publishes a fixed message. The loading flag is reset in finally, whether the
 * call succeeds or fails.
 */
package com.evbetor.ugnix.ui.screens.help

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.HelpArticle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HelpCenterViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    private val _articles = MutableStateFlow<List<HelpArticle>>(emptyList())
    val articles: StateFlow<List<HelpArticle>> = _articles.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun loadArticles() {
        if (_isLoading.value) return
        
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            try {
                _articles.value = apiService.getHelpArticles()
            } catch (e: Exception) {
                // Any exception lands here, including network and parsing failures, so the UI only
                // ever sees this one message.
                _error.value = "加载帮助内容失败，请稍后重试"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
