/*
 * Fetches one message by id, then marks it read, exposing the message, a loading flag and error
 * text as Compose state that only this class sets.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.Message
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MessageDetailViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {
    var message by mutableStateOf<Message?>(null)
        private set
    var loading by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set

    fun load(id: String) {
        // A call made while a load is running is dropped, even for a different id.
        if (loading) return
        loading = true
        viewModelScope.launch {
            try {
                error = null
                message = api.getMessageDetail(id)
                // Runs only after the detail fetch succeeds; if it throws, error is set while
                // message keeps the fetched detail.
                api.markMessageAsRead(id)
            } catch (e: CancellationException) {
                // Rethrown so cancelling viewModelScope ends the coroutine instead of showing the
                // error text.
                throw e
            } catch (e: Exception) {
                error = "消息暂时无法读取，请稍后重试"
            } finally {
                loading = false
            }
        }
    }
}
