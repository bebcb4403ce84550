/*
 * Runs one login's permission flow as a state machine keyed by the login token. begin resets every
 * field and calls request, which builds the permission list and moves to SYSTEM. complete, cancel,
 * finish and consumeCancellation then advance the phase exposed through phase. Each step returns
 * early unless the token matches the owner and the phase is one it accepts. Ownership also lapses,
 * moving the flow to CANCELLED, if the stored session changes after begin or ad consent is
 * withdrawn.
 */
package com.evbetor.ugnix.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdOptionalInfoPermissions
import com.evbetor.ugnix.ads.DeviceRiskPermissions
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.notifications.MessageNotifications
import com.evbetor.ugnix.sim.SimPhoneRepository
import com.evbetor.ugnix.sim.simPhonePermissionsGranted
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class LoginPermissionsViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    private val sim: SimPhoneRepository,
) : ViewModel() {
    /**
     * Set by complete when SIM phone permissions are granted outside review mode; finish reads it
     * to decide whether to pass the login to the SIM repository.
     */
    private var consentAccepted = false
    private var owner: String? = null
    /**
     * Stored session captured in begin; any change to it before finish means this flow no longer
     * owns the login.
     */
    private var sessionBeforeLogin: String? = null
    private val _phase = MutableStateFlow(LoginPermissionPhase.INITIAL)
    internal val phase: StateFlow<LoginPermissionPhase> = _phase.asStateFlow()
    /**
     * Permissions from the last request, already filtered to those not yet granted, so it may be
     * empty.
     */
    internal var permissions: List<String> = emptyList()
        private set

    /**
     * A repeat call for the current owner is ignored until the phase is FINISHED, so the same
     * token restarts only after finish or consumeCancellation.
     */
    fun begin(token: String) {
        if (owner == token && _phase.value != LoginPermissionPhase.FINISHED) return
        owner = token
        sessionBeforeLogin = TokenStore.get(appContext)
        consentAccepted = false
        _phase.value = LoginPermissionPhase.INITIAL
        permissions = emptyList()
        // Without ad consent the flow ends as CANCELLED before any permission is listed.
        if (!AdConsent.accepted(appContext)) return _phase.update { LoginPermissionPhase.CANCELLED }
        request(token)
    }

    private fun ownsPendingLogin(token: String) =
        owner == token &&
            TokenStore.get(appContext) == sessionBeforeLogin &&
            AdConsent.accepted(appContext)

    fun request(token: String) {
        // DENIED is accepted as well as INITIAL so a missing phone permission can be asked for
        // again.
        if (owner != token || _phase.value !in setOf(LoginPermissionPhase.INITIAL, LoginPermissionPhase.DENIED)) return
        if (!ownsPendingLogin(token)) return _phase.update { LoginPermissionPhase.CANCELLED }
        val requestNotifications = MessageNotifications.beginFirstPermissionRequest(appContext)
        permissions = loginPermissionPlan(
            sdkInt = Build.VERSION.SDK_INT,
            telephony = !DeviceRiskPermissions.isReviewMode(appContext) &&
                appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY),
            granted = { ContextCompat.checkSelfPermission(appContext, it) == PackageManager.PERMISSION_GRANTED },
            nearbyPending = NearbyDevicePermissions.pending(appContext),
            requestNotifications = requestNotifications,
        )
        // Both calls receive only the filtered list, never permissions that were already granted.
        NearbyDevicePermissions.markRequested(appContext, permissions)
        AdOptionalInfoPermissions.markRequested(appContext, permissions)
        _phase.value = LoginPermissionPhase.SYSTEM
    }

    fun complete(token: String) {
        if (owner != token || _phase.value !in setOf(LoginPermissionPhase.SYSTEM, LoginPermissionPhase.DENIED)) return
        if (!ownsPendingLogin(token)) return _phase.update { LoginPermissionPhase.CANCELLED }
        // The notification setting is written only when this flow asked for POST_NOTIFICATIONS,
        // and it follows the current grant.
        if (Manifest.permission.POST_NOTIFICATIONS in permissions) {
            MessageNotifications.setEnabled(
                appContext,
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED,
            )
        }
        // Example: if phone permission is required and the SIM phone permissions were refused, the
        // phase becomes DENIED, from which request can ask again or cancel can end the flow.
        if (DeviceRiskPermissions.phonePermissionRequired(appContext) &&
            !simPhonePermissionsGranted(appContext)
        ) return _phase.update { LoginPermissionPhase.DENIED }
        consentAccepted = simPhonePermissionsGranted(appContext) &&
            !DeviceRiskPermissions.isReviewMode(appContext)
        _phase.value = LoginPermissionPhase.COMPLETE
    }

    fun cancel(token: String) {
        if (owner == token && _phase.value in setOf(LoginPermissionPhase.SYSTEM, LoginPermissionPhase.DENIED)) {
            _phase.value = LoginPermissionPhase.CANCELLED
        }
    }

    fun finish(token: String, confirmLogin: () -> Boolean): Boolean {
        if (owner != token || _phase.value != LoginPermissionPhase.COMPLETE) return false
        // update yields Unit, so let turns it into the false result.
        if (!ownsPendingLogin(token)) return _phase.update { LoginPermissionPhase.CANCELLED }.let { false }
        if (DeviceRiskPermissions.phonePermissionRequired(appContext) && !simPhonePermissionsGranted(appContext)) {
            _phase.value = LoginPermissionPhase.DENIED
            return false
        }
        // Set before confirmLogin runs, so no other method acts on this flow during confirmation.
        _phase.value = LoginPermissionPhase.FINISHED
        // confirmLogin must succeed and leave token as the stored session; otherwise the flow ends
        // as CANCELLED and returns false.
        if (!confirmLogin() || TokenStore.get(appContext) != token) return _phase.update { LoginPermissionPhase.CANCELLED }.let { false }
        if (consentAccepted) sim.completeLoginPermissions(token, storeMatchedSim = true)
        return true
    }

    /**
     * Returns true once per cancellation, and moving to FINISHED lets begin restart with the same
     * token.
     */
    fun consumeCancellation(token: String): Boolean {
        if (owner != token || _phase.value != LoginPermissionPhase.CANCELLED) return false
        _phase.value = LoginPermissionPhase.FINISHED
        return true
    }
}
