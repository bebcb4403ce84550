package com.evbetor.ugnix.data.auth

import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.ads.AppNetwork
import com.evbetor.ugnix.analytics.TrackerGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.HttpException

class TokenStoreTest : BackendTest() {
    /** [A12] A session the backend no longer knows is dropped and reported as expired. */
    @Test
    fun refusedSessionSignsOutAndSignalsExpiry() {
        val token = login("a12_user")
        val expired = CoroutineScope(Dispatchers.Unconfined).launch { TokenStore.expired.first() }
        runBlocking { api.getUserProfile() }
        server.reset()
        assertThrows(HttpException::class.java) { runBlocking { api.getUserProfile() } }
        runBlocking { withTimeout(5_000) { expired.join() } }
        assertNull(TokenStore.get(app))
        // The last identity survives sign-out, for the entry check.
        assertEquals(token, TokenStore.entryIdentity(app))
    }

    // The clean-card repository outlives this test's application.
    @After fun forget() { TokenStore.cleanCardAccountChanged = null }

    /**
     * [B9] Logout (settings and the invite gate call AppNavLogout, which clears the TokenStore): the
     * session goes, the entry identity stays, what listens drops the account, and the backend no
     * longer sees it.
     */
    @Test
    fun logoutClearsTheSession() {
        val graph = TrackerGraph(app)
        val token = graph.login("logout_user").token
        graph.cleanCard.install()
        assertNotNull(AppNetwork.onWorker { graph.cleanCard.refresh(force = true) })

        TokenStore.clear(app)
        assertNull(TokenStore.get(app))
        assertEquals(token, TokenStore.entryIdentity(app))
        assertNull(graph.cleanCard.status.value)
        assertEquals(401, assertThrows(HttpException::class.java) { runBlocking { api.getUserProfile() } }.code())
    }
}
