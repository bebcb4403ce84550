/*
 * Builds the app's root navigation host and surrounds it with app-wide effects that decide when
 * screens may appear. A stored token picks the first route. The same token drives an
 * invite-binding gate, which is refreshed by a polling loop while resumed, on navigation and after
 * a pending invite code is bound. Notification deep links, the startup popup and the business
 * content all wait until that gate is ready for the current token. Update checks run while the app
 * is started, and their state both protects ad display and holds back the startup popup.
 */
package com.evbetor.ugnix.ui.navigation

import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.analytics.UmengNavigationTracking
import com.evbetor.ugnix.data.auth.PendingInviteCode
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.StartupPopupConfig
import com.evbetor.ugnix.notifications.MessageNotificationSync
import com.evbetor.ugnix.notifications.MessageNotifications
import com.evbetor.ugnix.ui.components.AppAdLayout
import com.evbetor.ugnix.ui.components.RewardAdBlockedDialogHost
import com.evbetor.ugnix.ui.components.SilentCheckContent
import com.evbetor.ugnix.ui.screens.customer.QQGroupContact
import com.evbetor.ugnix.ui.screens.settings.AppUpdateDialogHost
import com.evbetor.ugnix.ui.screens.settings.SettingsViewModel
import com.evbetor.ugnix.ui.screens.settings.UpdateCheckEvent
import com.evbetor.ugnix.ui.screens.splash.PromotionNavigator
import com.evbetor.ugnix.ui.screens.splash.StartupPopupHost
import com.evbetor.ugnix.ui.screens.splash.StartupPopupViewModel
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@Composable
fun AppNavGraph(
    navController: NavHostController,
    startDestination: String? = null,
    notificationIntent: StateFlow<Intent?>? = null,
    onNotificationConsumed: () -> Unit = {},
    notificationSync: MessageNotificationSync? = null,
    inviteVersion: StateFlow<Int>? = null,
) {
    val context = LocalContext.current
    // 未指定起始页时，按 token 是否存在决定进入主页还是登录页。
    val resolvedStart = remember {
        // Remembered without keys, so the start route is fixed for this composition and later
        // token changes do not move it. For example, a null startDestination with a blank token
        // resolves to the login route.
        startDestination
            ?: if (TokenStore.get(context).isNullOrBlank()) Screen.Login.route else Screen.Main.route
    }
    // rememberSaveable keeps this holder across recreation. pendingTab reads and writes through
    // it, and the same holder is wrapped in PopupTabResetAction for onPendingMainTabConsumed.
    val popupTab = rememberSaveable { PopupTabState() }
    var pendingTab by popupTab
    val startupPopupViewModel: StartupPopupViewModel = hiltViewModel()
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    val updateState by settingsViewModel.updateState.collectAsStateWithLifecycle()
    val currentVersion = remember(context) {
        // A null versionName or a failed package lookup both end as an empty string, which is then
        // passed to update-result handling and to the update dialog host.
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "" }
            .getOrDefault("")
    }
    // 观察当前路由，并上报页面埋点。
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    UmengNavigationTracking(navController)
    // 待处理的通知 Intent；未传入时使用空流。
    val pendingNotification by (notificationIntent ?: remember {
        // The fallback flow is remembered so each recomposition collects the same null-valued flow
        // instead of a new one.
        MutableStateFlow<Intent?>(null)
    }).collectAsState()
    // 邀请码版本号，变化时重新尝试绑定。
    val inviteTick by (inviteVersion ?: remember {
        MutableStateFlow(0)
    }).collectAsState()
    val inviteLinkViewModel: InviteLinkViewModel = hiltViewModel()
    val inviteGateViewModel: InviteBindingGateViewModel = hiltViewModel()
    val inviteGateScope = rememberCoroutineScope()
    // Holds the key of the last invite bind attempt, so the bind effect can skip a repeat of the
    // same token, code and tick.
    val attemptedInvite = remember { mutableStateOf("") }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The long-running polling loop reads this updated state, so it sees the latest route without
    // being restarted.
    val currentRoute by rememberUpdatedState(navBackStackEntry?.destination?.route)

    // 更新检查：仅在前台（STARTED）时进行，回到后台时 repeatOnLifecycle 自动取消。
    LaunchedEffect(lifecycleOwner.lifecycle, currentVersion) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            settingsViewModel.updateEvents.collect { event ->
                when (event) {
                    is UpdateCheckEvent.Result ->
                        settingsViewModel.onUpdateCheckResult(event.result, currentVersion)
                    // Error events are dropped here; only results reach onUpdateCheckResult, which
                    // also gets the installed version.
                    UpdateCheckEvent.Error -> Unit
                }
            }
        }
    }
    // 检查更新中或有可用更新时，保护广告展示不打断更新流程。
    val updateGuard = remember { Any() }
    // Re-runs whenever checking or availableUpdate changes, passing the same remembered key each
    // time with the new protect flag.
    DisposableEffect(updateState.checking, updateState.availableUpdate) {
        AdDisplayCoordinator.protectAction(
            updateGuard,
            updateState.checking || updateState.availableUpdate != null,
        )
        UpdateGuardDisposable(updateGuard)
    }

    // 只有登录后的业务页面需要邀请绑定门禁，登录页不触发请求。
    LaunchedEffect(lifecycleOwner.lifecycle) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // While resumed, the loop waits 1 s and retries when there is no token, the login
            // route is showing or a check is already running. Otherwise it refreshes once and then
            // waits 60 s. For example, a refresh that takes 70 s is cancelled at 60 s, the gate is
            // failed closed with business APIs disallowed, and the next try starts 60 s later.
            while (true) {
                val token = TokenStore.get(context)
                if (token.isNullOrBlank() ||
                    currentRoute == Screen.Login.route ||
                    inviteGateViewModel.state.isChecking
                ) {
                    delay(1_000L)
                    continue
                }
                // Only a timeout is caught; any other exception from refresh leaves this block.
                try {
                    withTimeout(60_000L) {
                        inviteGateViewModel.refresh(token)
                    }
                } catch (_: TimeoutCancellationException) {
                    // 门禁检查超过 1 分钟视为没检查成功，不放行业务页。
                    inviteGateViewModel.failClosed(
                        com.evbetor.ugnix.data.model.InviteBindingStatus(
                            reason = com.evbetor.ugnix.BuildConfig.INVITE_BINDING_REASON,
                            allowProtectedApis = true,
                            allowBusinessApis = false,
                            requiredAction = com.evbetor.ugnix.BuildConfig.INVITE_BINDING_ACTION,
                        ),
                    )
                }
                delay(60_000L)
            }
        }
    }

    // 进入已登录页面时补查邀请绑定状态；未登录则清空门禁。
    LaunchedEffect(navBackStackEntry) {
        // The entry is null until NavHost has set up its graph, so nothing is checked before the
        // first destination.
        if (navBackStackEntry == null) return@LaunchedEffect
        val token = TokenStore.get(context)
        if (token.isNullOrBlank()) {
            inviteGateViewModel.clear()
        } else if (
            navBackStackEntry?.destination?.route != Screen.Login.route &&
            !inviteGateViewModel.state.isCheckedFor(token)
        ) {
            // The refresh is launched in the remembered scope instead of this effect's scope. A
            // later navigation restarts the effect but does not cancel the refresh already in
            // progress.
            inviteGateScope.launch {
                try {
                    withTimeout(60_000L) { inviteGateViewModel.refresh(token) }
                } catch (_: TimeoutCancellationException) {
                    inviteGateViewModel.failClosed(
                        com.evbetor.ugnix.data.model.InviteBindingStatus(
                            reason = com.evbetor.ugnix.BuildConfig.INVITE_BINDING_REASON,
                            allowProtectedApis = true,
                            allowBusinessApis = false,
                            requiredAction = com.evbetor.ugnix.BuildConfig.INVITE_BINDING_ACTION,
                        ),
                    )
                }
            }
        }
    }

    // 前台时同步消息通知。
    LaunchedEffect(notificationSync, lifecycleOwner.lifecycle) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The loop is cancelled when the app stops and restarted on the next start. A null
            // sync makes this block return at once.
            notificationSync?.runSyncLoop()
        }
    }

    // 通知跳转：邀请门禁就绪后消费通知，并打开对应的消息详情。
    LaunchedEffect(pendingNotification, navBackStackEntry, inviteGateViewModel.state) {
        // The effect is keyed on the gate state too, so a notification that arrived early is
        // handled as soon as the gate becomes ready.
        if (pendingNotification != null && navBackStackEntry != null) {
            val token = TokenStore.get(context)
            if (inviteGateViewModel.state.isReadyFor(token)) {
                val route = MessageNotifications.target(context, pendingNotification!!)
                // The notification is consumed before the route check, so an intent with no target
                // is dropped and not retried.
                onNotificationConsumed()
                if (route != null) navController.navigate("message_detail/$route") { launchSingleTop = true }
            }
        }
    }

    // 登录后处理待绑定的邀请码；同一 token、邀请码与版本号只尝试一次。
    LaunchedEffect(inviteTick, navBackStackEntry) {
        if (navBackStackEntry == null) return@LaunchedEffect
        if (navBackStackEntry?.destination?.route == Screen.Login.route) return@LaunchedEffect
        val token = TokenStore.get(context) ?: return@LaunchedEffect
        val code = PendingInviteCode.get(context) ?: return@LaunchedEffect
        // For example, token hash 123, code AB and tick 2 give the key 123:AB:2. Raising
        // inviteVersion to 3 allows another attempt with the same code.
        val attemptKey = "${token.hashCode()}:$code:$inviteTick"
        if (attemptedInvite.value == attemptKey) return@LaunchedEffect
        // The key is stored before binding, so a bind cancelled by a route change is not retried
        // for the same token, code and tick.
        attemptedInvite.value = attemptKey

        when (inviteLinkViewModel.bind(code)) {
            InviteLinkOutcome.BOUND -> {
                // 绑定成功后立即刷新门禁状态。
                inviteGateViewModel.refresh(token)
                Toast.makeText(context, "邀请关系已建立", Toast.LENGTH_SHORT).show()
                // 跳到邀请页展示绑定结果。
                val curRoute = navBackStackEntry?.destination?.route
                // Both BOUND and REJECTED open the invite page unless it is already showing. RETRY
                // only shows a message, and any other outcome is ignored.
                if (curRoute != Screen.Invite.route) {
                    navController.navigate(Screen.Invite.route) {
                        launchSingleTop = true
                    }
                }
            }
            InviteLinkOutcome.REJECTED -> {
                Toast.makeText(context, "邀请码无效或账号已有上级", Toast.LENGTH_SHORT).show()
                val curRoute = navBackStackEntry?.destination?.route
                if (curRoute != Screen.Invite.route) {
                    navController.navigate(Screen.Invite.route) {
                        launchSingleTop = true
                    }
                }
            }
            InviteLinkOutcome.RETRY ->
                Toast.makeText(context, "邀请码暂未绑定，请稍后重试", Toast.LENGTH_LONG).show()
            else -> Unit
        }
    }

    // 激励广告受阻提示弹窗，放在导航图之外，任意页面触发都能弹出。
    RewardAdBlockedDialogHost()
    // The host gets a null token on the login route. Its logout clears the token and the gate,
    // then goes to login, popping back to the start destination while keeping it.
    InviteBindingGateHost(
        inviteGateViewModel,
        if (navBackStackEntry?.destination?.route == Screen.Login.route) null else TokenStore.get(context),
        onLogout = {
            TokenStore.clear(context)
            inviteGateViewModel.clear()
            navController.navigate(Screen.Login.route) {
                popUpTo(navController.graph.findStartDestination().id) { inclusive = false }
                launchSingleTop = true
            }
        },
    )
    // 启动弹窗只在主页展示；检查更新中、有可用更新或邀请门禁未就绪时不自动跳转。
    val onHomePage = navBackStackEntry?.destination?.route == Screen.Main.route
    // The popup waits while a check runs or an update is offered. inviteReady counts a missing or
    // blank token as ready.
    val noUpdatePending = !updateState.checking && updateState.availableUpdate == null
    val inviteReady = TokenStore.get(context).isNullOrBlank() ||
        inviteGateViewModel.state.isReadyFor(TokenStore.get(context))
    StartupPopupHost(
        model = startupPopupViewModel,
        homeVisible = onHomePage,
        enabled = noUpdatePending && inviteReady,
        onJump = { config: StartupPopupConfig ->
            when (config.jumpTarget) {
                "qq_group" -> QQGroupContact.open(context, config.qqGroupKey, config.qqGroupNumber)
                "customer_service" -> {
                    navController.navigate(Screen.CustomerService.route) { launchSingleTop = true }
                }
                "checkin", "quiz" -> {
                    // checkin selects tab 2 and quiz selects tab 1. The tab is set before
                    // navigating so the main route can read it on arrival. Without a token the app
                    // goes to login instead, and the tab stays pending.
                    pendingTab = if (config.jumpTarget == "checkin") 2 else 1
                    if (TokenStore.get(context).isNullOrBlank()) {
                        navController.navigate(Screen.Login.route) { launchSingleTop = true }
                    } else {
                        navController.navigate(Screen.Main.route) { launchSingleTop = true }
                    }
                }
                "app", "browser", "download" -> config.promotion?.let { PromotionNavigator.open(context, it) }
            }
        },
    )
    DisposableEffect(navController) {
        // Each destination change reports the new route to the ad coordinator. The listener is
        // removed on dispose or when navController changes.
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            AdDisplayCoordinator.pageChanged(destination.route)
        }
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
    LaunchedEffect(navController) {
        // Collects for as long as this composition keeps the same navController. Every expiry
        // event navigates to login, with no back stack pop.
        TokenStore.expired.collect {
            // 登录失效时回到登录页。
            navController.navigate(Screen.Login.route) { launchSingleTop = true }
        }
    }
    // 登录页不检查门禁；已登录时邀请门禁就绪才显示业务内容。
    val gateToken = if (navBackStackEntry?.destination?.route == Screen.Login.route) null else TokenStore.get(context)
    // True on the login route or without a token; otherwise the gate must be ready for this exact
    // token.
    val contentAllowed = gateToken.isNullOrBlank() || inviteGateViewModel.state.isReadyFor(gateToken)
    SilentCheckContent(contentAllowed) {
        AppAdLayout(
            bannerContent = {},
        ) {
            NavHost(navController = navController, startDestination = resolvedStart) {
                // Values are passed as lambdas, so screens read the current gate, tick, tab and
                // update state when they call them, not a snapshot taken at graph build time.
                screenComposables(
                    navController = navController,
                    inviteGateReady = { inviteGateViewModel.state.isReadyFor(TokenStore.get(context)) },
                    inviteStatusVersion = { inviteTick },
                    pendingMainTab = { pendingTab },
                    onPendingMainTabConsumed = PopupTabResetAction(popupTab),
                    startupPopupState = startupPopupViewModel.state,
                    onStartupPresentationConsumed = startupPopupViewModel::markPresentationConsumed,
                    updateState = { updateState },
                    onUpdateCheckLifecycleChanged = settingsViewModel::onUpdateCheckLifecycleChanged,
                    settingsViewModel = settingsViewModel,
                )
            }
        }
    }
    // Placed outside SilentCheckContent, so the update dialog is not wrapped by the content gate.
    AppUpdateDialogHost(settingsViewModel, currentVersion)
}
