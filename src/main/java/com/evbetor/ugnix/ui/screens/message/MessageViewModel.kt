/*
 * Holds the message screen's state as read-only StateFlows: unread statistics, a paged message
 * list, the selected type filter, a loading flag, the latest error and whether more pages remain.
 * On creation it loads the statistics and the first page. Paging goes through loadMessages, which
 * requests 20 messages at a time, and filterByType restarts the list from page one. A generation
 * counter ensures that only the most recent load writes its results, its error or the loading
 * flag. The two mark-as-read calls patch the list in place on success and then reload the
 * statistics.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.model.Message
import com.evbetor.ugnix.data.model.MessageStats
import com.evbetor.ugnix.data.model.MessageType
import com.evbetor.ugnix.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 消息页ViewModel
 * 负责：消息列表、消息筛选、标记已读
 */
@HiltViewModel
class MessageViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    private val _messageStats = MutableStateFlow<MessageStats?>(null)
    val messageStats: StateFlow<MessageStats?> = _messageStats.asStateFlow()

    private val _messages = MutableStateFlow<List<Message>>(emptyList())
    val messages: StateFlow<List<Message>> = _messages.asStateFlow()

    private val _selectedMessageType = MutableStateFlow<MessageType?>(null)
    val selectedMessageType: StateFlow<MessageType?> = _selectedMessageType.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Page number sent with the next request; it starts at 1, is reset on refresh and goes up by
     * one after each successful page.
     */
    private val _currentPage = MutableStateFlow(1)
    /**
     * Stays true until a page comes back with fewer than 20 messages.
     */
    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    /**
     * The most recent load coroutine; only a refresh cancels it.
     */
    private var messageJob: Job? = null
    /**
     * Increased by every loadMessages call that gets past the busy check; each coroutine keeps its
     * own copy and writes state only while that copy is still current.
     */
    private var messageGeneration = 0

    init {
        loadMessageStats()
        loadMessages()
    }

    /**
     * 加载消息统计
     */
    fun loadMessageStats() {
        viewModelScope.launch {
            userRepository.getMessageStats()
                .fold(
                    onSuccess = { stats ->
                        _messageStats.value = stats
                    },
                    onFailure = { e ->
                        _errorMessage.value = e.message
                    }
                )
        }
    }

    /**
     * 加载消息列表
     */
    fun loadMessages(refresh: Boolean = false) {
        // A non-refresh call during a load is dropped, so repeated scroll triggers cannot request
        // the same page twice; a refresh always goes ahead.
        if (_isLoading.value && !refresh) return

        // The filter is read before launching, so the request uses the type in effect at call
        // time; null means no type filter.
        val messageType = _selectedMessageType.value?.name?.lowercase()
        if (refresh) {
            messageJob?.cancel()
        }
        // 请求代号，用于丢弃过期请求的结果
        val requestGeneration = ++messageGeneration

        // Set synchronously so that a call made right after this one sees the busy flag and is
        // dropped.
        _isLoading.value = true
        if (refresh) {
            // Cleared at once so messages from the previous filter are not shown while the new
            // page loads.
            _messages.value = emptyList()
        }

        messageJob = viewModelScope.launch {
            try {
                _errorMessage.value = null

                if (refresh) {
                    // Reset inside the coroutine but before the request reads the page, so a
                    // refresh always fetches page 1.
                    _currentPage.value = 1
                    _hasMore.value = true
                }

                userRepository.getMessageList(type = messageType, page = _currentPage.value, 20)
                    .fold(
                        onSuccess = { response ->
                            if (requestGeneration != messageGeneration) return@fold
                            if (refresh) {
                                // A refresh replaces the list outright.
                                _messages.value = response.messages
                            } else {
                                // An appended page is de-duplicated by messageId, keeping the
                                // first copy: [a,b] plus [b,c] gives [a,b,c].
                                _messages.value = (_messages.value + response.messages).distinctBy { it.messageId }
                            }
                            _hasMore.value = response.messages.size >= 20
                            _currentPage.value += 1
                        },
                        onFailure = { e ->
                            if (e is CancellationException) throw e
                            if (requestGeneration != messageGeneration) return@fold
                            _errorMessage.value = e.message
                        }
                    )
            } finally {
                // A superseded job must not clear the flag, or the list would look idle while the
                // newer request is still running.
                if (requestGeneration == messageGeneration) {
                    _isLoading.value = false
                }
            }
        }
    }

    /**
     * 按消息类型筛选
     */
    fun filterByType(type: MessageType?) {
        // Set before the reload because loadMessages reads the selected type.
        _selectedMessageType.value = type
        loadMessages(refresh = true)
    }

    /**
     * 标记已读
     */
    fun markAsRead(messageId: String) {
        viewModelScope.launch {
            userRepository.markMessageAsRead(messageId)
                .fold(
                    onSuccess = {
                        // 更新消息列表中该消息的已读状态
                        val updatedMessages = _messages.value.map { message ->
                            if (message.messageId == messageId) {
                                // Only the matching message is copied; if no id matches, the list
                                // keeps the same contents.
                                message.copy(isRead = true)
                            } else {
                                message
                            }
                        }
                        _messages.value = updatedMessages
                        
                        // 重新加载统计信息
                        loadMessageStats()
                    },
                    onFailure = { e ->
                        _errorMessage.value = e.message
                    }
                )
        }
    }

    /**
     * 全部标记已读（可按消息类型筛选）
     */
    fun markAllAsRead() {
        viewModelScope.launch {
            // Read when the coroutine runs, so the server marks messages of the filter selected at
            // that moment, and the local list is then fully marked.
            val messageType = _selectedMessageType.value?.name?.lowercase()
            userRepository.markAllMessagesAsRead(messageType)
                .fold(
                    onSuccess = {
                        // 更新所有消息的已读状态
                        val updatedMessages = _messages.value.map { message ->
                            message.copy(isRead = true)
                        }
                        _messages.value = updatedMessages
                        
                        // 重新加载统计信息
                        loadMessageStats()
                    },
                    onFailure = { e ->
                        _errorMessage.value = e.message
                    }
                )
        }
    }

    /**
     * 清除错误消息
     */
    fun clearError() {
        // Only empties the error state; running requests are not touched.
        _errorMessage.value = null
    }
}
