/*
 * Runs the quiz route inside a NavHost in a ComponentActivity. QuizViewModel and PageAdViewModel
 * are created ahead of time in a hand-built ViewModelStore, and that store is served to the route
 * through LocalViewModelStoreOwner. The test clears AdDisplayCoordinator's current page, navigates
 * to the quiz route and waits until the backend's question text is on screen. It checks that the
 * interstitial delay is no longer Long.MAX_VALUE, then taps back and waits for the start
 * destination.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ui.RewardAdTest
import com.evbetor.ugnix.ui.components.PageAdViewModel
import com.evbetor.ugnix.ui.navigation.QuizRouteContent
import com.evbetor.ugnix.ui.navigation.Screen
import com.evbetor.ugnix.ui.waitWithLooper
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test

/** [D7] The quiz route opens the quiz page on the backend's question, as the quiz page of the interstitial pacing; back leaves it. */
class QuizScreenTest : RewardAdTest() {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun quizRouteShowsTheQuestionAndGoesBack() {
        login("route")
        // hiltViewModel() finds the page's models already in the store, as the Hilt graph builds them.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        val models = ViewModelProvider(owner, viewModelFactory { initializer { QuizViewModel(api, quizAds) }; initializer { PageAdViewModel(ads) } })
        // Fetching PageAdViewModel only puts it in the store for the route to find; also keeps the
        // expression's result as the QuizViewModel.
        val quiz = models[QuizViewModel::class.java].also { models[PageAdViewModel::class.java] }
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "start") {
                composable("start") {}
                // Only the quiz destination gets the custom owner; the start destination uses the
                // activity's own store.
                composable(Screen.Quiz.route) { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { QuizRouteContent(nav) } }
            }
        }
        // No page with interstitials has been entered yet.
        AdDisplayCoordinator.pageChanged(null)
        // Because the page was reset to null just before, the quiz route's entry is the only page
        // change the coordinator sees.
        nav.navigate(Screen.Quiz.route)
        // The condition is true only when a question is loaded and its text is on screen; the
        // comparison with true turns a missing question into false.
        compose.waitWithLooper { quiz.state?.question?.let { compose.onAllNodesWithText(it.question).fetchSemanticsNodes().isNotEmpty() } == true }
        // A delay other than Long.MAX_VALUE shows that the quiz page took part in interstitial
        // pacing.
        assertNotEquals(Long.MAX_VALUE, AdDisplayCoordinator.interstitialDelayMillis())
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitWithLooper { nav.currentDestination?.route == "start" }
    }
}
