/*
 * Bundles an entry check's result; entry is allowed only with no account block, no issues and no
 * error.
 */
package com.evbetor.ugnix.ads

data class AppEntryDecision(
    val issues: List<AppEntryIssue> = emptyList(),
    val error: String? = null,
    val accountBlocked: Boolean = false,
) {
    val allowed: Boolean
        get() = !accountBlocked && issues.isEmpty() && error == null
}
