/*
 * Click handler that starts a trial with a fixed target literal.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal class DuomiTrialAction(
    private val onTrial: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onTrial("duomi")
    }
}
