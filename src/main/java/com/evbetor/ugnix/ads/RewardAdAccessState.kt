/*
 * Holds an app-wide flag that a blocked-ad notice should be shown, set by acceptError and cleared
 * by dismiss.
 */
package com.evbetor.ugnix.ads

import com.google.gson.JsonParser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object RewardAdAccessState {
    private val _showNotice = MutableStateFlow(false)
    val showNotice: StateFlow<Boolean> = _showNotice.asStateFlow()

    fun dismiss() {
        _showNotice.value = false
    }

    /**
     * Returns true and raises the flag only for a 403 whose JSON body has code
     * REWARDED_AD_BLOCKED. An unparseable body gives a null code and returns false.
     */
    fun acceptError(status: Int, body: String): Boolean {
        if (status != 403) return false
        val code = runCatching {
            JsonParser().parse(body).asJsonObject.get("code")?.asString
        }.getOrNull()
        if (code != "REWARDED_AD_BLOCKED") return false
        _showNotice.value = true
        return true
    }
}
