/*
 * Checks the device-risk gate's display preflight against a backend server started once for the
 * class. With consent accepted, the first beforeDisplay call returns a non-blank result on the
 * default Robolectric network. After the active network is given a VPN transport, the same call
 * must throw IOException. Both calls go through onWorker, so the gate runs off the main thread
 * while the test keeps idling the main looper.
 */
package com.evbetor.ugnix.ads

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import backend.BackendServer
import com.evbetor.ugnix.ads.AppNetwork.Companion.onWorker
import java.io.IOException
import org.junit.AfterClass
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceRiskGateTest {
    companion object {
        private lateinit var server: BackendServer

        /**
         * The port comes from the backend.port system property, and the one server serves every
         * test in the class.
         */
        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val net = AppNetwork()

    /** [M1] Before a display the gate sends the device evidence the policy asks for; the server allows it until a block_ad signal (VPN) shows. */
    @Test
    fun displayIsAllowedUntilTheEvidenceShowsABlockedSignal() {
        // The server is shared, so it is reset at the start of the test before anything is sent to
        // it.
        server.reset()
        AdConsent.accept(net.context)
        assertTrue(onWorker { net.riskGate.beforeDisplay() }.isNotBlank())

        val connectivity = net.context.getSystemService(ConnectivityManager::class.java)!!
        // The capabilities object is given a VPN transport through its shadow and then bound to
        // the current active network, so the gate's next connectivity check sees a VPN.
        val vpn = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
        // onWorker rethrows the cause of the ExecutionException, so the gate's IOException reaches
        // assertThrows unwrapped.
        assertThrows(IOException::class.java) { onWorker { net.riskGate.beforeDisplay() } }
    }
}
