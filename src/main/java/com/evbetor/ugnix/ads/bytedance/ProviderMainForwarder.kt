/*
 * Adapts provider.main into a function value that takes an action and forwards each action
 * unchanged.
 */
package com.evbetor.ugnix.ads.bytedance

private class ProviderMainForwarder(
    private val provider: ByteDanceAdProvider,
) : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        provider.main(action)
    }
}
