package com.evbetor.ugnix.data.auth

import com.evbetor.ugnix.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class VisitorIdentityTest : BackendTest() {
    /** [B2] The visitor id is fetched for this installation, kept, and the same on a retry. */
    @Test
    fun visitorIdIsFetchedForTheInstallationAndKept() {
        val installation = VisitorIdentity.installationId(app)
        val fetch = { runBlocking { api.visitorId(mapOf("installationId" to VisitorIdentity.installationId(app))) }.publicId }
        VisitorIdentity.save(app, fetch())
        assertEquals(installation, VisitorIdentity.installationId(app))
        assertEquals(fetch(), VisitorIdentity.publicId(app))
    }
}
