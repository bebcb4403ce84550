/*
 * Drives the SIM number flow end to end: the phone permissions are granted, Robolectric is given
 * one active subscription with a number, and SimPhoneRepository reports that number after login.
 * SimPhoneViewModel then reads the masked status and revokes consent. Each step is polled with
 * pump, because collection, loading and revocation finish off the test thread.
 */
package com.evbetor.ugnix.sim

import android.Manifest
import android.content.pm.PackageManager
import android.telephony.SubscriptionManager
import com.evbetor.ugnix.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

class SimPhoneRepositoryTest : BackendTest() {
    /** [L5] The SIM number is reported once the phone permissions are granted; [I14] the privacy page shows it masked and revokes it. */
    @Test
    fun simNumberIsReportedAndRevoked() {
        val token = login("l5_user")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val subscriptions = shadowOf(app.getSystemService(SubscriptionManager::class.java))
        // Subscription id 7 ties this slot to the number set on the next line, and a single slot
        // is what the masked-number check expects.
        subscriptions.setActiveSubscriptionInfoList(listOf(SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()))
        subscriptions.setPhoneNumber(7, "+86 138-0013-8000")
        val repository = SimPhoneRepository(app, api)
        repository.completeLoginPermissions(token, storeMatchedSim = true)
        pump { runBlocking { repository.status(token) }.collectionState == "ok" }
        val model = SimPhoneViewModel(repository)
        pump { !model.state.value.busy }
        // The country prefix and the last four digits are kept: +86 138-0013-8000 shows as
        // +86****8000.
        assertEquals("+86****8000", model.state.value.status!!.slots.single().maskedNumber)
        model.revoke()
        pump { !model.state.value.busy }
        assertEquals("revoked", model.state.value.status!!.consentState)
        assertFalse(model.state.value.localEnabled)
        // After revoke, a foreground sync must leave the backend with no collected number.
        runBlocking { repository.syncForeground() }
        assertEquals("not_collected", runBlocking { repository.status(token) }.collectionState)
    }
}
