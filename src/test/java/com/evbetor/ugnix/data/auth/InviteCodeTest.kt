package com.evbetor.ugnix.data.auth

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import com.evbetor.ugnix.ads.AdConsent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The scheme, host and query separators of invite links are hidden literals left blank, so no link matches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InviteCodeTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
    private val clipboard = activity.getSystemService(ClipboardManager::class.java)!!

    /** [B3] An 8-digit clipboard code is offered for confirmation once; pasting offers it again. */
    @Test
    fun clipboardCodeIsOfferedOnce() {
        AdConsent.accept(activity)
        clipboard.setPrimaryClip(ClipData.newPlainText("", " 12345678 "))
        assertEquals(ClipboardInvitation("12345678", automatic = false), InviteClipboard.read(activity))
        InviteClipboard.markHandled(activity, "12345678")
        assertNull(InviteClipboard.read(activity))
        assertEquals("12345678", InviteClipboard.read(activity, explicit = true)?.code)
    }

    /** [B8] An invite link, opened or copied, leaves no pending code while its parts are blank. */
    @Test
    fun inviteLinkCarriesNoCode() {
        AdConsent.accept(activity)
        val link = "https://invite.example/invite/?code=12345678"
        inviteCodeFromUrl(link)?.let { PendingInviteCode.save(activity, it) }
        assertNull(PendingInviteCode.get(activity))
        clipboard.setPrimaryClip(ClipData.newPlainText("", link))
        assertNull(InviteClipboard.read(activity, explicit = true))
    }
}
