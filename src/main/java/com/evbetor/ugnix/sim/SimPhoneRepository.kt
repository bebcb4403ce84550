package com.evbetor.ugnix.sim

import android.content.Context
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.auth.withdrawalAccountKey
import com.evbetor.ugnix.data.model.ApiResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the SIM numbers of the signed-in account's phone and reports them, once the user granted
 * the phone permissions after login. The local switches are kept per hashed account, so another
 * account on the same phone starts with collection off. A revoke stops collection at once and
 * stays pending until the server confirms the deletion.
 */
@Singleton
class SimPhoneRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
) {
    private val prefs = context.getSharedPreferences("sim_phones", Context.MODE_PRIVATE)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun token(): String? = TokenStore.get(context)?.takeIf { it.isNotBlank() }

    fun loginConsentGranted(token: String): Boolean = prefs.getBoolean("consent:${account(token)}", false)

    fun pendingDeletion(token: String): Boolean = prefs.getBoolean("delete:${account(token)}", false)

    /** Called once the login permissions flow ended with the phone permissions granted. */
    fun completeLoginPermissions(token: String, storeMatchedSim: Boolean) {
        if (!storeMatchedSim || token() != token) return
        prefs.edit().putBoolean("consent:${account(token)}", true).remove("delete:${account(token)}").commit()
        scope.launch { syncForeground() }
    }

    /** Sends a pending deletion again, or grants and reports the current numbers. */
    suspend fun syncForeground() {
        val token = token() ?: return
        val account = account(token)
        try {
            if (pendingDeletion(token)) {
                revoke(token)
                return
            }
            if (!loginConsentGranted(token)) return
            val auth = "Bearer $token"
            if (!prefs.getBoolean("granted:$account", false)) {
                api.grantSimPhoneConsent(auth, mapOf("consentVersion" to SIM_PHONE_CONSENT_VERSION, "source" to "login")).checked()
                prefs.edit().putBoolean("granted:$account", true).commit()
            }
            val snapshot = withContext(Dispatchers.IO) { readSimPhones(context) }
            val revision = prefs.getInt("revision:$account", 0) + 1
            api.reportSimPhones(auth, SimPhoneReport(revision, snapshot.collectionState, snapshot.slots)).checked()
            prefs.edit().putInt("revision:$account", revision).commit()
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // Retried on the next resume or session change.
        }
    }

    suspend fun status(token: String): SimPhoneStatus = api.simPhoneStatus("Bearer $token").checked()

    suspend fun revoke(token: String): SimPhoneStatus {
        val account = account(token)
        prefs.edit().putBoolean("consent:$account", false).putBoolean("delete:$account", true).commit()
        val status = api.revokeSimPhoneConsent("Bearer $token").checked()
        prefs.edit().remove("delete:$account").remove("granted:$account").commit()
        return status
    }

    private fun account(token: String) = withdrawalAccountKey(token) ?: "anonymous"

    private fun <T> ApiResponse<T>.checked(): T = data?.takeIf { code == 0 } ?: throw IllegalStateException(message)
}
