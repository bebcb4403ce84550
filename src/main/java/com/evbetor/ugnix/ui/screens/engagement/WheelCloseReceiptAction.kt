/*
 * Wraps a WheelViewModel as a no-argument callback that closes its receipt.
 */
package com.evbetor.ugnix.ui.screens.engagement

internal class WheelCloseReceiptAction(private val receiver: WheelViewModel) : () -> Unit {
    override fun invoke() {
        receiver.closeReceipt()
    }
}
