/*
 * Checks that ad work is locked until the privacy notice is accepted. Before acceptance,
 * personalization switched on still reads as off, telemetry begins nothing, and the risk gate's
 * display check throws. After acceptance they work. Rewriting the stored notice version voids the
 * consent again.
 */
package com.evbetor.ugnix.ads

import android.app.Application
import android.content.Context
import com.evbetor.ugnix.ads.AppNetwork.Companion.onWorker
import com.evbetor.ugnix.analytics.SolarEngineTracker
import java.io.IOException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdConsentTest {
    /**
     * AppNetwork built with no arguments supplies the context, api and risk gate that every check
     * below shares.
     */
    private val net = AppNetwork()
    private val context = net.context

    /** [A3] Until the privacy notice is accepted, personalization stays off and ad telemetry and ad risk checks refuse to run. */
    @Test
    fun acceptingTheNoticeUnlocksPersonalizationAndAdWork() {
        val telemetry = AdValueTelemetry(context, net.api, SolarEngineTracker(context, net.api))
        // Although this switches it on before consent, it still reads off on the next line, so
        // enabled needs acceptance as well as the stored choice.
        AdPersonalization.setEnabled(context, true)
        assertFalse(AdPersonalization.enabled(context))
        assertNull(telemetry.begin("app-1", "slot-1", "reward"))
        // beforeDisplay runs through onWorker, and its refusal surfaces here as an IOException.
        assertThrows(IOException::class.java) { onWorker { net.riskGate.beforeDisplay() } }

        // What AdPrivacyGate's accept does.
        AdPersonalization.setEnabled(context, true)
        AdConsent.accept(context)
        assertTrue(AdPersonalization.enabled(context))
        assertNotNull(telemetry.begin("app-1", "slot-1", "reward"))
        AdPersonalization.setEnabled(context, false)
        assertFalse(AdPersonalization.enabled(context))

        // A consent given to an older notice no longer counts.
        context.getSharedPreferences("ad_privacy", Context.MODE_PRIVATE).edit().putInt("notice_version", 9).commit()
        assertFalse(AdConsent.accepted(context))
    }
}
