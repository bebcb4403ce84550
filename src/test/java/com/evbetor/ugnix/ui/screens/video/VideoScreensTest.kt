/*
 * Registers the draw-ad and video-detail routes in a NavHost beside an empty start route, opens
 * each in turn and checks that back returns to start. The draw-ad page is checked through the
 * Activity's View tree and gets its ad model from a separate ViewModelStoreOwner. The detail page
 * is reached through VideoDetailNavAction with id v42 and checked through Compose nodes.
 */
package com.evbetor.ugnix.ui.screens.video

import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.evbetor.ugnix.ui.RewardAdTest
import com.evbetor.ugnix.ui.components.PageAdViewModel
import com.evbetor.ugnix.ui.navigation.DrawAdRouteContent
import com.evbetor.ugnix.ui.navigation.Screen
import com.evbetor.ugnix.ui.navigation.VideoDetailNavAction
import com.evbetor.ugnix.ui.navigation.VideoDetailRouteContent
import com.evbetor.ugnix.ui.waitWithLooper
import org.junit.Rule
import org.junit.Test

/** The video routes as the graph registers them: the draw-ad page [D16] and a video's detail [D17]. */
class VideoScreensTest : RewardAdTest() {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Searches the Activity's View hierarchy, not Compose semantics, so text in plain Android
     * Views counts.
     */
    private fun shows(text: String) =
        ArrayList<View>().also { compose.activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun drawAdPageShowsItsAdAndDetailItsVideo() {
        login("viewer")
        // hiltViewModel() finds the page's ad model already in the store, as the Hilt graph builds it.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        // The returned model is unused; the call matters because it stores a PageAdViewModel built
        // on the test's ads in owner's store under its class key.
        ViewModelProvider(owner, viewModelFactory { initializer { PageAdViewModel(ads) } })[PageAdViewModel::class.java]
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "start") {
                composable("start") {}
                // Only this route gets owner as its store, so the prepared ad model is visible
                // there alone.
                composable(Screen.DrawAd.route) { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { DrawAdRouteContent(nav) } }
                composable(Screen.VideoDetail.route, listOf(navArgument("videoId") { type = NavType.StringType })) { VideoDetailRouteContent(nav, it) }
            }
        }
        nav.navigate(Screen.DrawAd.route)
        compose.waitWithLooper { shows("视频流广告") }
        compose.onNodeWithContentDescription("返回").performClick()
        // Back must both pop to start and take the ad's text out of the View tree; checking only
        // the route could pass while the page still shows.
        compose.waitWithLooper { nav.currentDestination?.route == "start" && !shows("视频流广告") }

        VideoDetailNavAction(nav)("v42")
        compose.waitForIdle()
        compose.onNodeWithText("视频 v42").assertExists()
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitWithLooper { nav.currentDestination?.route == "start" }
    }
}
