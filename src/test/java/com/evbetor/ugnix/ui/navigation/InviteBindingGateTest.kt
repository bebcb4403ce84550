/*
 * Runs the invite binding gate against a backend server that is started once for the class, with
 * the invite seed set so that binding is required. A WeChat login supplies the token, and the view
 * model is forced into the failed-check state. The composed gate is then driven by clicks: retry,
 * open the code entry, take the official code, and confirm. The gate must finally report ready for
 * that token and leave the composition.
 */
package com.evbetor.ugnix.ui.navigation

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.evbetor.ugnix.BuildConfig
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.InviteBindingStatus
import com.evbetor.ugnix.data.model.WechatAuthRequest
import com.evbetor.ugnix.di.NetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The forced invite binding [A11]: a check that timed out keeps the gate closed until a retry; a
 * required binding takes an 8-digit code, the official one here, and opens the gate once bound.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InviteBindingGateTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun failedCheckRetriesIntoRequiredBindingThenReady() {
        // The seed is changed before any request in this test, so every backend answer below sees
        // binding as required.
        server.state.seed.getAsJsonObject("invite").addProperty("bindingRequired", true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The ApiService is assembled from NetworkModule's providers, with a DeviceRiskGate over
        // this application.
        val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(app, DeviceRiskGate(app))))
        val token = runBlocking { api.wechatLogin(WechatAuthRequest("wxcode:gate_user:n1")).token }
        TokenStore.save(app, token)
        val model = InviteBindingGateViewModel(api, app)
        // failClosed puts the gate straight into the failed-check state with the build's reason
        // and action, so the first screen offers retry.
        model.failClosed(
            InviteBindingStatus(
                reason = BuildConfig.INVITE_BINDING_REASON, allowBusinessApis = false,
                requiredAction = BuildConfig.INVITE_BINDING_ACTION,
            ),
        )
        rule.setContent { InviteBindingGateHost(model, token, onLogout = {}) }
        rule.onNodeWithText("重试").performClick()
        // The retry goes to the backend, so the wait allows up to 15 seconds for the binding
        // form's confirm button.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("确认绑定")).fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithText("确认绑定").performClick()
        // Confirming before any code is entered still shows the 8-digit prompt.
        rule.onNodeWithText("请输入 8 位数字邀请码").assertExists()
        rule.onNodeWithText("使用官方邀请码").performClick()
        rule.onNodeWithText("确认绑定").performClick()
        rule.waitUntil(15_000) { model.state.isReadyFor(token) }
        rule.onNodeWithTag("invite-binding-gate").assertDoesNotExist()
    }

    companion object {
        private lateinit var server: BackendServer

        /**
         * The server lives for the whole class, on the port from the backend.port system property,
         * and is stopped after the last test.
         */
        @BeforeClass @JvmStatic fun startServer() { server = BackendServer.start(Integer.getInteger("backend.port")) }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }
}
