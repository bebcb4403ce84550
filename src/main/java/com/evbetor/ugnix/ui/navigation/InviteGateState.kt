/*
 * Gate states; every state except Idle carries its login token, and Required also carries the
 * official code.
 */
package com.evbetor.ugnix.ui.navigation

sealed interface InviteGateState {
    data object Idle : InviteGateState
    data class Checking(val token: String) : InviteGateState
    data class Required(
        val token: String,
        val officialCode: String
    ) : InviteGateState
    data class Ready(val token: String) : InviteGateState
    data class Failed(
        val token: String,
        val message: String
    ) : InviteGateState
}
