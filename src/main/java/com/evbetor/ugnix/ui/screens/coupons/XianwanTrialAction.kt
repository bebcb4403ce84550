/*
 * Click handler that starts a trial with its own fixed target literal.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal class XianwanTrialAction(
    private val onTrial: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onTrial("xianwan")
    }
}
