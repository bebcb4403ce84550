package com.evbetor.ugnix.ui.screens.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import com.evbetor.ugnix.analytics.UmengMainTabTracking
import com.evbetor.ugnix.ui.navigation.NavigateToMyIncomeAction
import com.evbetor.ugnix.ui.navigation.NavigateToMyPromotionAction
import com.evbetor.ugnix.ui.navigation.NavigateToWithdrawAction
import com.evbetor.ugnix.ui.navigation.openDuomi
import com.evbetor.ugnix.ui.navigation.openXianwan
import com.evbetor.ugnix.ui.navigation.selectMainTab
import com.evbetor.ugnix.ui.screens.coupons.CouponsScreen
import com.evbetor.ugnix.ui.screens.coupons.CouponsViewModel
import com.evbetor.ugnix.ui.screens.engagement.ActivityNavigationViewModel
import com.evbetor.ugnix.ui.screens.engagement.AdCheckinScreen
import com.evbetor.ugnix.ui.screens.engagement.QuizScreen
import com.evbetor.ugnix.ui.screens.engagement.RedPacketScreen
import com.evbetor.ugnix.ui.screens.engagement.WheelScreen
import com.evbetor.ugnix.ui.screens.invite.InviteScreenNew
import com.evbetor.ugnix.ui.screens.newcomer.NewcomerRewardDialog
import com.evbetor.ugnix.ui.screens.profile.ProfileScreen
import com.evbetor.ugnix.ui.screens.settings.UpdateCheckState

/**
 * The main shell on route `main`: the five tabs of [MainBottomBar] over the selected tab's page.
 * The activity-navigation config decides whether slot 2 is the check-in or the wheel.
 */
@Composable
fun MainScreen(
    navController: NavHostController,
    pendingTab: Int?,
    onPendingTabConsumed: () -> Unit,
    startupPopupPending: State<Boolean>,
    onStartupPresentationConsumed: () -> Unit,
    inviteGateReady: () -> Boolean,
    updateState: UpdateCheckState,
    onUpdateCheckLifecycleChanged: (Boolean) -> Unit,
    activityNavigation: ActivityNavigationViewModel = hiltViewModel(),
    coupons: CouponsViewModel = hiltViewModel(),
) {
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    val navigation = activityNavigation.navigation
    // The coupon feed's bottomNav decides slot 3: the coupon hub, or a trial wall opened as its own route.
    val feed = coupons.feed
    val select: (Int) -> Unit = { selectedTab = it }
    // A tab asked for before main was shown (the start-up popup's check-in or quiz jump) is taken
    // once, then cleared.
    LaunchedEffect(pendingTab) {
        pendingTab?.let {
            select(it)
            onPendingTabConsumed()
        }
    }
    // This page hosts the update prompt: its first start runs the silent update check.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val reportUpdateLifecycle by rememberUpdatedState(onUpdateCheckLifecycleChanged)
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> reportUpdateLifecycle(true)
                Lifecycle.Event.ON_STOP -> reportUpdateLifecycle(false)
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    UmengMainTabTracking(selectedTab, showsCoupons = feed.showsCoupons)
    Scaffold(
        bottomBar = {
            MainBottomBar(
                selectedTab,
                { selectMainTab(it, feed.showsXianwan, select, navController::openXianwan, feed.showsDuomi, navController::openDuomi) },
                showCoupons = feed.showsCoupons,
                showXianwan = feed.showsXianwan,
                showDuomi = feed.showsDuomi,
                showWheel = navigation.showsWheel,
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (selectedTab) {
                0 -> RedPacketScreen(
                    onCheckin = { select(2) },
                    onXianwan = navController::openXianwan,
                    onDuomi = navController::openDuomi,
                )
                1 -> QuizScreen()
                2 -> if (navigation.showsWheel) WheelScreen() else AdCheckinScreen()
                3 -> if (feed.showsCoupons) CouponsScreen(navController) else InviteScreenNew(
                    navController,
                    onWithdraw = NavigateToWithdrawAction(navController),
                    onMyPromotion = NavigateToMyPromotionAction(navController),
                    onMyIncome = NavigateToMyIncomeAction(navController),
                    isEmbedded = true,
                )
                4 -> ProfileScreen(navController)
            }
        }
    }
    // The newcomer reward offer pops up over whichever tab is shown, once the start-up popup, the
    // update prompt and the invite gate are out of the way.
    if (!startupPopupPending.value && inviteGateReady() && !updateState.checking && updateState.availableUpdate == null) {
        NewcomerRewardDialog()
    }
}
