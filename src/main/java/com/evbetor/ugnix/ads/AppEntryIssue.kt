/*
 * Describes one problem that blocks entry; the action and its label are both optional.
 */
package com.evbetor.ugnix.ads

data class AppEntryIssue(
    val key: String,
    val title: String,
    val message: String,
    val action: String? = null,
    val actionLabel: String? = null,
)
