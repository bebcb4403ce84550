package com.evbetor.ugnix.ads

import android.app.Application
import android.content.Context
import backend.BackendServer
import com.evbetor.ugnix.ads.AppNetwork.Companion.waitUntil
import com.evbetor.ugnix.analytics.SolarEngineTracker
import com.google.gson.JsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdValueTelemetryTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val net = AppNetwork()
    private val queue = net.context.getSharedPreferences("ad_value_observations", Context.MODE_PRIVATE)

    private fun telemetry() = AdValueTelemetry(net.context, net.api, SolarEngineTracker(net.context, net.api))
    private fun queued() = queue.all.keys.filter { it.startsWith("event:") }
    private fun stored() = server.state.table("adObservations") { LinkedHashMap<String, JsonObject>() }.values
        .map { it.get("action").asString to it.get("owner").asString }
    private fun price(ecpm: String) = RewardEcpmObservation(ecpm, "available", "req-1", "slot-1", "pangle", "7.8.1.4", "show")

    /** [L3] Observations wait for the account that loaded the ad; on start they go out in a batch and the acknowledgement clears them. */
    @Test
    fun observationsAreBatchedForTheirOwnerAndClearedWhenAcknowledged() {
        server.reset()
        AdConsent.accept(net.context)
        val owner = net.signIn("viewer")
        val trace = telemetry().begin("app-1", "slot-1", "reward")!!
        net.signIn("someone_else")
        trace.emitSnapshot("show", price("1200"))
        trace.emitSnapshot("click", price("1e3"))
        waitUntil { queued().size == 2 }
        assertTrue(stored().isEmpty())

        net.signIn("viewer")
        telemetry().start()
        // The accepted show is kept by the server; the rejected click is dropped from the queue too.
        waitUntil { queued().isEmpty() }
        assertEquals(listOf("show" to owner), stored())
    }

    /** Signed out, the batch goes under an anonymous observation session the app opens first. */
    @Test
    fun signedOutObservationsGoOutUnderAnAnonymousSession() {
        server.reset()
        AdConsent.accept(net.context)
        telemetry().begin("app-1", "slot-1", "reward")!!.emitSnapshot("show", price("1200"))
        waitUntil { stored().isNotEmpty() && queued().isEmpty() }
        assertTrue(stored().single().second.startsWith("anonymous:"))
    }
}
