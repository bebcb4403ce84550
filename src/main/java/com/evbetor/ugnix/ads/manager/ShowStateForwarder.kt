/*
 * Wraps a show-state callback as a function object that passes each state straight through.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.AdShowState

internal class ShowStateForwarder(
    private val onShowStateChanged: (AdShowState) -> Unit,
) : (AdShowState) -> Unit {
    override fun invoke(state: AdShowState) {
        onShowStateChanged(state)
    }
}
