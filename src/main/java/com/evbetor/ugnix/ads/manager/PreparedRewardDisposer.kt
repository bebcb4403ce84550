/*
 * Function object that disposes each prepared reward handed to it.
 */
package com.evbetor.ugnix.ads.manager

internal object PreparedRewardDisposer : (AdManager.PreparedReward) -> Unit {
    override fun invoke(preparation: AdManager.PreparedReward) {
        preparation.dispose()
    }
}
