/*
 * Loads the user's promotion benefits from the repository into a read-only nullable state flow,
 * starting at creation. A single tracked job guards refreshPromotionBenefits, so a call made while
 * a load runs is dropped. A failed Result or a thrown exception is logged and leaves the last
 * value in place.
 */
package com.evbetor.ugnix.ui.screens.promotion

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.model.UserPromotionBenefits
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
 * 推广管理页面ViewModel
 * 管理推广权益状态
 */
@HiltViewModel
class PromotionViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    private val _promotionBenefits = MutableStateFlow<UserPromotionBenefits?>(null)
    val promotionBenefits: StateFlow<UserPromotionBenefits?> = _promotionBenefits.asStateFlow()

    private var benefitsJob: Job? = null

    init {
        refreshPromotionBenefits()
    }

    fun refreshPromotionBenefits() {
        // Calls are not queued. A refresh requested mid-load has no effect of its own and relies
        // on the running load.
        if (benefitsJob?.isActive == true) return
        benefitsJob = viewModelScope.launch {
            try {
                val result = userRepository.getPromotionBenefits()
                if (result.isSuccess) {
                    // The value can still be null if the successful Result carries null.
                    _promotionBenefits.value = result.getOrNull()
                }
                result.exceptionOrNull()?.let {
                    Log.e("PromotionViewModel", "Failed to load promotion benefits", it)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (error: Exception) {
                Log.e("PromotionViewModel", "Error loading promotion benefits", error)
            }
        }
    }
}
