package com.evbetor.ugnix.data.auth

import com.evbetor.ugnix.BackendTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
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
}
