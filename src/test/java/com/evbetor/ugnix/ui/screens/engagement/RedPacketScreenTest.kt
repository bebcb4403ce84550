/*
 * Renders RedPacketScreen with a RedPacketViewModel over api and packetAds. A FeedAdViewModel is
 * created ahead of time in a hand-built store and served through LocalViewModelStoreOwner. The
 * test waits for the node tagged red-packet-feed and checks that the subtitle from the server's
 * config is shown. It then taps the three shortcut tags and checks that their callbacks fired in
 * click order.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.evbetor.ugnix.ui.RewardAdTest
import com.evbetor.ugnix.ui.components.FeedAdViewModel
import com.evbetor.ugnix.ui.waitWithLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

/** [D1, D6] The red-packet group shows the feed from the backend; its shortcuts lead to the game trials and check-in. */
class RedPacketScreenTest : RewardAdTest() {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun feedShowsAndShortcutsLeadOn() {
        login("group")
        // hiltViewModel() finds the feed ad's model already in the store, as the Hilt graph builds it.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        // The returned model is discarded; only its presence in the store matters to the screen's
        // lookup.
        ViewModelProvider(owner, viewModelFactory { initializer { FeedAdViewModel(ads) } })[FeedAdViewModel::class.java]
        val opened = mutableListOf<String>()
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                RedPacketScreen(onCheckin = { opened += "checkin" }, onXianwan = { opened += "xianwan" }, onDuomi = { opened += "duomi" }, viewModel = RedPacketViewModel(api, packetAds))
            }
        }
        compose.waitWithLooper { compose.onAllNodesWithTag("red-packet-feed").fetchSemanticsNodes().isNotEmpty() }
        // The subtitle is read from the server config, so the check follows whatever the backend
        // serves.
        compose.onNodeWithText(server.state.cfg("redPacket.subtitle").asString).assertExists()
        listOf("red-packet-game-trial", "red-packet-game-trial-2", "red-packet-checkin").forEach { compose.onNodeWithTag(it).performClick() }
        // The order matches the tag list: the first trial leads to xianwan, the second to duomi,
        // then check-in.
        assertEquals(listOf("xianwan", "duomi", "checkin"), opened)
    }
}
