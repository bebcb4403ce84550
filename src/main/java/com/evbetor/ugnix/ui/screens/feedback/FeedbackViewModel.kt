/*
 * Holds the feedback screen's submit state in three flows. submitFeedback runs one repository call
 * in viewModelScope and keeps isSubmitting true while it runs. It ends with submitSuccess true or
 * an error message. resetState clears both outcomes.
 */
package com.evbetor.ugnix.ui.screens.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.repository.FeedbackRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val feedbackRepository: FeedbackRepository
) : ViewModel() {

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    private val _submitSuccess = MutableStateFlow(false)
    val submitSuccess: StateFlow<Boolean> = _submitSuccess.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    fun submitFeedback(content: String, contact: String?) {
        viewModelScope.launch {
            // Earlier outcomes are cleared before the call, so an old success or error isn't shown
            // while this submission runs.
            _isSubmitting.value = true
            _errorMessage.value = null
            _submitSuccess.value = false

            val result = feedbackRepository.submitFeedback(content, contact)
            if (result.isSuccess) {
                _submitSuccess.value = true
            }
            // A failed Result sets the error. An exception without a message uses a fixed fallback
            // text.
            result.exceptionOrNull()?.let { e ->
                _errorMessage.value = e.message ?: "提交失败"
            }
            _isSubmitting.value = false
        }
    }

    /**
     * isSubmitting is not changed, so calling this during a submission keeps the in-progress
     * state.
     */
    fun resetState() {
        _submitSuccess.value = false
        _errorMessage.value = null
    }
}
