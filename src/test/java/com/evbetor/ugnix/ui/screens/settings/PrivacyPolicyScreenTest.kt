/*
 * Composes PrivacyPolicyScreen under a test ViewModelStoreOwner whose store is filled beforehand
 * with LegalDocumentViewModel and SimPhoneViewModel, both wired to BackendTest's api and app. The
 * test waits for the document, scrolls its list to the SIM controls and then to the SDK section.
 * Tapping an SDK policy link must start an ACTION_VIEW activity carrying that policy's address.
 */
package com.evbetor.ugnix.ui.screens.settings

import android.content.Intent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.evbetor.ugnix.BackendTest
import com.evbetor.ugnix.sim.SimPhoneRepository
import com.evbetor.ugnix.sim.SimPhoneViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PrivacyPolicyScreenTest : BackendTest() {
    @get:Rule val rule = createComposeRule()

    /**
     * Holds the screen's view models, built as the committed Dagger graph builds them; hiltViewModel()
     * takes them from the store (this owner offers no factory, so Hilt's is never asked).
     */
    private val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }

    /** [I13, I14] The privacy policy lists the SDKs' policies as links and, signed in, holds the SIM number controls. */
    @Test
    fun privacyPolicyShowsTheSdkListAndTheSimControls() {
        login("privacy_user")
        // Each initializer runs only when its class is first requested from this provider.
        val models = ViewModelProvider(owner, viewModelFactory {
            initializer { LegalDocumentViewModel(api) }
            initializer { SimPhoneViewModel(SimPhoneRepository(app, api)) }
        })
        // These two requests matter only for their side effect: they place both models in owner's
        // store before the screen looks there.
        models[LegalDocumentViewModel::class.java]; models[SimPhoneViewModel::class.java]
        rule.setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { PrivacyPolicyScreen(onBack = {}) } }
        // A node containing 版本 marks that the document has loaded.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("版本", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        val list = rule.onNodeWithTag("legal-document-content")
        // performScrollToNode brings nodes that are not yet composed into the list, so the
        // controls and links further down can be found.
        list.performScrollToNode(hasTestTag("sim-phone-privacy-controls"))
        // A second wait gives the SIM controls time to load their refresh button.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("刷新号码资料")).fetchSemanticsNodes().isNotEmpty() }
        list.performScrollToNode(hasText("第三方 SDK 说明"))
        list.performScrollToNode(hasText("友盟统计 SDK 隐私政策"))
        rule.onNodeWithText("友盟统计 SDK 隐私政策").performClick()
        // nextStartedActivity also removes the intent from the shadow's queue.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.umeng.com/page/policy", opened.action to opened.dataString)
    }
}
