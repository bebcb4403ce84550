/*
 * Drives the page-tracking SDK from repeated update calls, keeping initialization, the signed-in
 * account and the open page in step with consent.
 */
package com.evbetor.ugnix.analytics

internal class UmengAnalyticsRuntime(private val sdk: UmengAnalyticsSdk) {
    private var initialized = false
    private var account: String? = null
    private var profileReady = false
    private var activePage: String? = null

    fun update(consented: Boolean, accountId: String?, page: String?) {
        // Withdrawn consent closes the page and signs off, but leaves the SDK initialized.
        if (!consented) {
            endPage()
            if (initialized && account != null) sdk.signOff()
            account = null
            profileReady = false
            return
        }
        if (!initialized) {
            sdk.initialize()
            initialized = true
        }
        // Accounts that fail the pattern count as null, so they sign off instead of signing in.
        val cleanAccount = accountId?.takeIf { value -> value.matches(Regex("[A-Za-z0-9_-]{1,63}")) }
        if (!profileReady || cleanAccount != account) {
            endPage()
            // The first profile pass always signs off, clearing any earlier session.
            if (!profileReady || account != null) sdk.signOff()
            cleanAccount?.let(sdk::signIn)
            account = cleanAccount
            profileReady = true
        }
        val cleanPage = page?.takeIf { value -> value.matches(Regex("[a-z][a-z0-9_]{0,63}")) }
        // An invalid page ends the open one and leaves none active.
        if (cleanPage != activePage) {
            endPage()
            if (cleanPage != null) {
                sdk.pageStart(cleanPage)
                activePage = cleanPage
            }
        }
    }

    private fun endPage() {
        val current = activePage ?: return
        activePage = null
        sdk.pageEnd(current)
    }
}
