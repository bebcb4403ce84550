/*
 * Submits feedback for a signed-in account through FeedbackRepository and checks two outcomes: a
 * stored entry echoes back its content and contact, and blank content comes back as a failed
 * Result carrying the backend's message.
 */
package com.evbetor.ugnix.data.repository

import com.evbetor.ugnix.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FeedbackRepositoryTest : BackendTest() {
    /** [I5] Feedback is stored for the account; a refused one carries the backend's message. */
    @Test
    fun feedbackIsStoredOrRefusedWithItsMessage() {
        login("i5_user")
        val repository = FeedbackRepository(api)
        val stored = runBlocking { repository.submitFeedback("红包打不开", "qq 10001") }.getOrThrow()
        assertEquals("红包打不开" to "qq 10001", stored.content to stored.contact)
        // Whitespace-only content with a null contact yields a failure inside the Result, not a
        // thrown exception.
        val refused = runBlocking { repository.submitFeedback("  ", null) }
        assertEquals("请填写反馈内容", refused.exceptionOrNull()?.message)
    }
}
