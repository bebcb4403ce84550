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
import com.evbetor.ugnix.ui.navigation.openDuomi
import com.evbetor.ugnix.ui.navigation.openXianwan
import com.evbetor.ugnix.ui.navigation.selectMainTab
import com.evbetor.ugnix.ui.screens.engagement.ActivityNavigationViewModel
import com.evbetor.ugnix.ui.screens.settings.UpdateCheckState

/**
 * The main shell on route `main`: the five tabs of [MainBottomBar] over the selected tab's page.
 * The activity-navigation config decides whether slot 2 is the check-in or the wheel; slot 3
 * opens the Duomi or Xianwan route instead of switching when the coupon feed names one of them.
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
) {
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    val navigation = activityNavigation.navigation
    val showXianwan = false
    val showDuomi = false
    val showCoupons = false
    val select: (Int) -> Unit = { index ->
        selectMainTab(
            index = index,
            showXianwan = showXianwan,
            select = { selectedTab = it },
            openXianwan = navController::openXianwan,
            showDuomi = showDuomi,
            openDuomi = navController::openDuomi,
        )
    }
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
    UmengMainTabTracking(selectedTab, showCoupons)
    Scaffold(
        bottomBar = {
            MainBottomBar(
                selectedTab = selectedTab,
                onTabSelected = select,
                showCoupons = showCoupons,
                showXianwan = showXianwan,
                showDuomi = showDuomi,
                showWheel = navigation.showsWheel,
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
        }
    }
}
