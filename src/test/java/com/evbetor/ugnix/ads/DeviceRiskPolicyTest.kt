package com.evbetor.ugnix.ads

import android.provider.Settings
import com.evbetor.ugnix.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceRiskPolicyTest : BackendTest() {
    /** [L4] While signed in, the refresh fetches the risk policy and applies it (the seed needs no phone permission). */
    @Test
    fun refreshAppliesThePolicy() {
        assertTrue(DeviceRiskPermissions.phonePermissionRequired(app))
        login("l4_user")
        gate.startRefresh()
        pump { !DeviceRiskPermissions.phonePermissionRequired(app) }
    }

    /** [A5] The backend lets a clean device in and refuses one whose evidence hits a block_app rule. */
    @Test
    fun appEntryFollowsTheEvidence() {
        assertTrue(runBlocking { gate.checkAppEntry() }.allowed)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        val decision = runBlocking { gate.checkAppEntry() }
        assertFalse(decision.allowed)
        assertEquals(listOf("请关闭开发者模式"), decision.issues.map { it.title })
    }
}
