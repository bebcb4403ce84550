/*
 * Three outcomes of an invite link: bound, rejected, retry.
 */
package com.evbetor.ugnix.ui.navigation

enum class InviteLinkOutcome {
    BOUND,
    REJECTED,
    RETRY
}
