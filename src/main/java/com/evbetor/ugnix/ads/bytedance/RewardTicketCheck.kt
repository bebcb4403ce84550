/*
 * Decides whether a reward load result still counts: the activity must be alive and the ticket
 * must match provider.rewardTicket, so any newer request invalidates older ones.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity

private class RewardTicketCheck(
    private val provider: ByteDanceAdProvider,
    private val activity: Activity,
    private val ticket: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return provider.alive(activity) && ticket == provider.rewardTicket
    }
}
