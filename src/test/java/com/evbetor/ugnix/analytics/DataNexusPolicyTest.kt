/*
 * Feeds DataNexusPolicy its inputs one at a time, with a clock read from now, and checks through
 * takeEvents which events it has queued since the last take.
 */
package com.evbetor.ugnix.analytics

import com.evbetor.ugnix.analytics.DataNexusEvent.LOGIN
import com.evbetor.ugnix.analytics.DataNexusEvent.REGISTER
import com.evbetor.ugnix.analytics.DataNexusEvent.START
import org.junit.Assert.assertEquals
import org.junit.Test

/** The DataNexus reports [L6] rest on these rules: one start per foreground visit, only fresh logins, nothing without consent. */
class DataNexusPolicyTest {
    private var now = 0L
    private val config = DataNexusConfig(enabled = true, userActionSetId = "1200000000", secretKey = "standin-secret-key")

    @Test
    fun startOncePerVisitFreshLoginsOnlyAndNothingWithoutConsent() {
        val policy = DataNexusPolicy { now }
        // All of these inputs are given before the first take.
        policy.identify("token"); policy.consent(true); policy.foreground(true)
        policy.receive("token", config); policy.initialized(config)
        policy.login("token", newUser = true)
        assertEquals(listOf(START, REGISTER, LOGIN), policy.takeEvents())
        policy.login("token", newUser = false)
        // The second login is aged past LOGIN_MAX_AGE_MS before the take, so it is not reported.
        now += DataNexusPolicy.LOGIN_MAX_AGE_MS + 1
        assertEquals(emptyList<DataNexusEvent>(), policy.takeEvents())
        // A background and foreground cycle adds exactly one START.
        policy.foreground(false); policy.foreground(true)
        assertEquals(listOf(START), policy.takeEvents())
        // Withdrawing consent drops the START queued for this visit.
        policy.foreground(false); policy.foreground(true); policy.consent(false)
        assertEquals(emptyList<DataNexusEvent>(), policy.takeEvents())
    }
}
