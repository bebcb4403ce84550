/*
 * Screen state whose defaults start logged in and busy, with no status, localEnabled and
 * pendingDeletion false, and no error.
 */
package com.evbetor.ugnix.sim

data class SimPhoneUiState(
    val loggedIn: Boolean = true,
    val busy: Boolean = true,
    val status: SimPhoneStatus? = null,
    val localEnabled: Boolean = false,
    val pendingDeletion: Boolean = false,
    val error: String? = null,
)
