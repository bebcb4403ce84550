package com.evbetor.ugnix.ui.navigation

import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.data.auth.PendingInviteCode
import com.evbetor.ugnix.data.auth.TokenStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class InviteLinkViewModelTest : BackendTest() {
    /**
     * [B8] A code saved while logged out (from a link or the clipboard) waits for a session, then
     * the graph's InviteLinkViewModel binds its owner as the superior and clears it.
     */
    @Test
    fun aSavedCodeIsBoundOnceLoggedIn() {
        login("inviter")
        val inviter = server.state.users.values.single()
        TokenStore.clear(app)
        PendingInviteCode.save(app, inviter.inviteCode)
        val model = InviteLinkViewModel(api, app)
        assertEquals(InviteLinkOutcome.RETRY, runBlocking { model.bind(inviter.inviteCode) })
        assertEquals(inviter.inviteCode, PendingInviteCode.get(app))

        login("invitee")
        assertEquals(InviteLinkOutcome.BOUND, runBlocking { model.bind(inviter.inviteCode) })
        assertNull(PendingInviteCode.get(app))
        assertEquals(inviter.id, server.state.users.values.single { it.openId == "invitee" }.superiorId)
    }
}
