/*
 * Turns on the Shumeng and Aliyun risk SDKs in the backend's risk policy and signs in. It then
 * checks that the entry check passes under Aliyun's block_app mode and that Shumeng's device id is
 * recorded by the backend.
 */
package com.evbetor.ugnix.risk

import com.evbetor.ugnix.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RiskEvidenceTest : BackendTest() {
    /** [L7] With both SDKs switched on, Aliyun's device token clears a block_app check and Shumeng's id reaches the backend. */
    @Test
    fun shumengAndAliyunEvidenceReachTheBackend() {
        val policy = server.state.cfg("risk.policy").asJsonObject
        policy.getAsJsonObject("shumeng").run { addProperty("enabled", true); addProperty("androidApiKey", "11" + "a".repeat(40)) }
        policy.getAsJsonObject("aliyun").run { addProperty("enabled", true); addProperty("mode", "block_app"); addProperty("androidAppKey", "aliyun-key") }
        login("l7_user")
        assertTrue(runBlocking { gate.checkAppEntry() }.allowed)
        val devices = server.state.table("shumengDevices") { HashMap<String, String>() }
        // The id arrives asynchronously, so the looper is pumped until the backend's table has an
        // entry, and single() then requires exactly one.
        pump { devices.isNotEmpty() }
        assertEquals(ShumengRiskClient.id(), devices.values.single())
    }
}
